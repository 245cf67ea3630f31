/*
 * Files a report as a new issue on a remote tracker through the client inherited from
 * RemoteProjectClient. login authenticates, then looks up the issue type, the priority and the
 * project by name. It creates the issue from the report's summary and description and stores the
 * returned id on the report. main is a hand-run check that sends a sample report and prints the
 * id.
 */
package unnamed;

import com.weldenex.log.reporter.AuthorizationFailedException;
import com.weldenex.log.reporter.ConnectionException;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.xmlrpc.XmlRpcException;

public class JiraFeatureReporter extends RemoteProjectClient {

	private static final LogFactory LOG=LogFactory.getInstance ("#com.weldenex.log.reporter.JiraFeatureReporter");

	public JiraFeatureReporter(String url) throws MalformedURLException {
		super(url);
	}

	@Override
	public IssueReport login(Credentials account, IssueReport report) throws com.weldenex.log.reporter.ConnectionException, AuthorizationFailedException {
		// Authentication runs before the try, so its failures are not translated by the catch
		// blocks below.
		client.authenticate(account.getUser(), account.getPassword());
		try {
			RemoteComponent bug = findByName(client.getIssueTypes(), "New Feature");
			RemoteComponent defaultPriority = findByName(client.getPriorities(), "Normal");

			String[] names = new String[]
					{"BuildDesk.Submitted Features", "Submitted Features"};
			RemoteComponent[] project = findByNames(names);
			String issue =
					client.createIssue(report.getSummary(), report.getDescription(), bug, defaultPriority, project, true, null);
			report.setId(issue);

		}
		catch (MalformedURLException e) {
			// A malformed URL is only logged, and the report is then returned without a new id
			// being set.
			LOG.error(e);
		}
		catch (IOException e) {
			// I/O failures surface as ConnectionException, and XML-RPC failures as
			// AuthorizationFailedException.
			throw new com.weldenex.log.reporter.ConnectionException (e);
		}
		catch (XmlRpcException e) {
			throw new AuthorizationFailedException (e);

		}
		return report;
	}

	public static void main(String[] args) throws MalformedURLException, com.weldenex.log.reporter.ConnectionException, com.weldenex.log.reporter.AuthorizationFailedException {
		final ReportServerConfig config = ReportServerConfig.getInstance();
		JiraFeatureReporter client = new JiraFeatureReporter(config.getUrl());
		LogEventInfo info = new LogEventInfo(new LoggingEvent(null, Logger.getInstance("test"), null, "This is test message",
				new NullPointerException("This is an exception message")));
		IssueReport data = client.login(new Credentials("test.user", "test.user"), new IssueReport(info, "This is a description", "reporter@mail.example"));
		System.out.println("id = " + data.getId());
	}

}
