/*
 * Files an issue report with a remote issue tracker over XML-RPC through the inherited client. It
 * authenticates, looks up the issue type Bug and the priority Normal by name, creates the issue
 * and stores the returned id on the report. main runs one demo report against the configured
 * server URL.
 */
package unnamed;

import com.weldenex.log.reporter.AuthorizationFailedException;
import com.weldenex.log.reporter.ConnectionException;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.xmlrpc.XmlRpcException;

public class JiraBugReporter extends RemoteProjectClient {
    private static final LogFactory LOG = LogFactory.getLogger("#com.weldenex.log.reporter.JiraBugReporter");

    public JiraBugReporter(final String url) throws MalformedURLException {
        super(url);
    }

    public IssueReport login(final Credentials credentials, final IssueReport report) throws ConnectionException, AuthorizationFailedException {
        // Authentication runs outside the try, so its failures propagate unchanged.
        client.authenticate(credentials.getUser(), credentials.getPassword());

        try {
            final RemoteComponent bugType = findByName(client.getIssueTypes(), "Bug");

            final RemoteComponent normal = findByName(client.getPriorities(), "Normal");

            report.setId(client.createIssue(report.getSummary(), report.getDescription(), bugType, normal, null, true, null));
        }
        catch (MalformedURLException e) {
            LOG.error(e);
        }
        catch (IOException e) {
            throw new ConnectionException(e);
        }
        catch (XmlRpcException e) {
            throw new AuthorizationFailedException(e);
        }

        return report;
    }

    public static void main(String[] args) throws MalformedURLException, ConnectionException, AuthorizationFailedException {
        final ReportServerConfig settings = ReportServerConfig.getInstance();
        JiraBugReporter reporter = new JiraBugReporter(settings.getUrl());

        // Builds a synthetic logging event carrying a NullPointerException to fill the sample
        // report.
        LogEventInfo info = new LogEventInfo(new LoggingEvent(null, Logger.getInstance("test"), null, "This is test message", new NullPointerException("This is an exception message")));
        final IssueReport report = new IssueReport(info, "This is a description", "reporter@mail.example");
        final IssueReport result = reporter.login(new Credentials("demo.user", "PASSWORD"), report);

        System.out.println("id = " + result.getId());
    }

}
