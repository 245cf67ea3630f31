/*
 * Files an exception report as a remote issue. It authenticates, looks up the "Exception" issue
 * type and the "Critical" priority by name, creates the issue from the report's summary and
 * description, and stores the returned id on the report. IOException is rethrown as
 * ConnectionException and XmlRpcException as AuthorizationFailedException. A MalformedURLException
 * is only logged, which leaves the id unset. main sends a sample report built from a synthetic
 * log4j event and prints the id.
 */
package unnamed;

import com.weldenex.log.reporter.AuthorizationFailedException;
import com.weldenex.log.reporter.ConnectionException;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.xmlrpc.XmlRpcException;

public class JiraExceptionReporter extends RemoteProjectClient
{
  private static final LogFactory LOG = LogFactory.getLogger("#com.weldenex.log.reporter.JiraExceptionReporter");

  public JiraExceptionReporter(String url) throws MalformedURLException
  {
    super(url);
  }

  public IssueReport login(Credentials credentials, IssueReport report) throws ConnectionException, AuthorizationFailedException
  {
    // This call sits outside the try, so anything it throws skips the translations below.
    client.authenticate(credentials.getUser(), credentials.getPassword());
    try
    {
      RemoteComponent category = findByName(client.getIssueTypes(), "Exception");
      RemoteComponent priority = findByName(client.getPriorities(), "Critical");
      report.setId(client.createIssue(report.getSummary(), report.getDescription(), category, priority,
          findByNames(new String[]{"BuildDesk.Submitted Exceptions", "Submitted Exceptions"}), true, null));
    }
    catch (MalformedURLException e)
    {
      LOG.warn(e);
    }
    catch (IOException e)
    {
      throw new ConnectionException(e);
    }
    catch (XmlRpcException e)
    {
      throw new AuthorizationFailedException(e);
    }
    // The same report object is returned, now with its id set unless the URL error path was taken.
    return report;
  }

  public static void main(String[] args) throws MalformedURLException, ConnectionException, AuthorizationFailedException
  {
    ReportServerConfig config = ReportServerConfig.getInstance();
    JiraExceptionReporter reporter = new JiraExceptionReporter(config.getUrl());
    LoggingEvent loggingEvent = new LoggingEvent(null, Logger.getInstance("test"), null, "This is test message", new NullPointerException("This is an exception message"));
    LogEventInfo logEvent = new LogEventInfo(loggingEvent);
    Credentials credentials = new Credentials("demo.user", "<password>");
    IssueReport report = new IssueReport(logEvent, "This is a description", "reporter@mail.example");
    report = reporter.login(credentials, report);
    System.out.println("id = " + report.getId());
  }
}
