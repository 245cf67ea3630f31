package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldenex.log.reporter.AuthorizationFailedException;
import com.weldenex.log.reporter.ConnectionException;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tracker.IssueTrackerStandIn;

/** Bug, feature and error reports sent to the issue tracker (the stand-in server on a free port). */
public class IssueReportsTest {
  private IssueTrackerStandIn tracker;

  @Before
  public void startTracker() throws Exception {
    // Port 0 makes the system pick a free port. The socket is closed again so the tracker can bind
    // that port, and another process could take it in between.
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    // Each entry is "user:password". The three logins used by the tests must be listed here, or
    // the tracker refuses them.
    tracker = new IssueTrackerStandIn(port, new String[] {"<username>:<password>", "<user>:<password>", "me:secret"});
    tracker.start();
    // The reporters get the tracker's address from this property through ReportServerConfig, so it
    // can only be set once the port is known.
    System.setProperty(ReportServerConfig.URL_PROPERTY, "http://localhost:" + port);
  }

  @After
  public void stopTracker() {
    tracker.stop();
    // Cleared so that no later test picks up the address of a stopped server.
    System.clearProperty(ReportServerConfig.URL_PROPERTY);
  }

  private static LogEventInfo loggedError() {
    // The message has two lines and an exception attached. The summary keeps only the first line,
    // and the description carries the exception, as asserted below.
    return new LogEventInfo(new LoggingEvent(null, Logger.getLogger("test"), Level.ERROR, "Save failed\nsecond line",
        new IllegalStateException("disk full")));
  }

  @Test
  public void eachKindOfReportCreatesAnIssueWithTheNextKey() throws Exception {
    String url = ReportServerConfig.getInstance().getUrl();
    IssueReport bug = new JiraBugReporter(url).login(new Credentials("<username>", "<password>"),
        new IssueReport("Crash on save", "Steps: save twice", "me@example.org"));
    IssueReport feature = new JiraFeatureReporter(url).login(new Credentials("<user>", "<password>"),
        new IssueReport(ClassNames.toSummary("Dark theme\nplease"), "Dark theme\nplease", ""));
    JiraExceptionReporter errors = new JiraExceptionReporter(url);
    IssueReport error = errors.login(new Credentials("me", "secret"), new IssueReport(loggedError(), "clicked Save", "me@example.org"));

    // Keys are numbered in creation order on a tracker started fresh for each test. Reordering the
    // three logins changes which key each report gets.
    assertEquals("BDP-1", bug.getId());
    assertEquals("BDP-2", feature.getId());
    assertEquals("BDP-3", error.getId());
    assertEquals(url + "/browse/BDP-3", errors.callService(error.getId()));

    List issues = tracker.getIssues();
    Map bugIssue = (Map) issues.get(0);
    assertEquals("Crash on save", bugIssue.get("summary"));
    assertTrue(((String) bugIssue.get("description")).endsWith("Reporter email: me@example.org"));
    assertEquals("Dark theme", ((Map) issues.get(1)).get("summary"));
    Map errorIssue = (Map) issues.get(2);
    assertEquals("Save failed", errorIssue.get("summary"));
    String description = (String) errorIssue.get("description");
    assertTrue(description, description.contains("clicked Save") && description.contains("java.lang.IllegalStateException: disk full"));
    assertEquals(1, ((Object[]) errorIssue.get("components")).length);
  }

  @Test
  public void aWrongPasswordIsRefusedWithTheMessageTheDialogLooksFor() throws Exception {
    try {
      new JiraExceptionReporter(ReportServerConfig.getInstance().getUrl()).login(new Credentials("me", "wrong"),
          new IssueReport(loggedError(), "", ""));
      fail();
    } catch (AuthorizationFailedException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("username or password") >= 0);
    }
    // A refused login must leave the tracker without any issue.
    assertEquals(0, tracker.getIssues().size());
  }

  @Test(expected = ConnectionException.class)
  public void anUnreachableTrackerIsAConnectionFailure() throws Exception {
    // The tracker is stopped before the call, so the connection is refused rather than the login.
    tracker.stop();
    new JiraBugReporter(ReportServerConfig.getInstance().getUrl()).login(new Credentials("me", "secret"),
        new IssueReport("a", "b", ""));
  }

  @Test
  public void onlyLoggedWarningsAndErrorsWithAnExceptionAreCollected() {
    ErrorCollector collector = new ErrorCollector();
    final int[] added = new int[2];
    collector.addListener(new ErrorListener() {
      public void onErrorAdded() {
        added[0]++;
      }

      public void onErrorCleared() {
        added[1]++;
      }
    });
    Logger logger = Logger.getLogger("collector.test");
    logger.addAppender(collector);
    // Of these three calls only the warning qualifies. The info call is below warning level, and
    // the error call carries no exception.
    logger.warn("failed", new RuntimeException("boom"));
    logger.info("noted", new RuntimeException("not an error"));
    logger.error("no exception");
    assertEquals(1, collector.getErrors().length);
    assertEquals("failed", collector.getErrors()[0].getMessage());
    collector.clear();
    assertEquals(0, collector.getErrors().length);
    // One collected entry fires one add event, and clear fires one clear event.
    assertEquals(1, added[0]);
    assertEquals(1, added[1]);
  }
}
