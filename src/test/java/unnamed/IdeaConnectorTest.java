package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Opening a file in IDEA: the line sent to the port IDEA's plugin keeps in the preferences. */
public class IdeaConnectorTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final Preferences prefs = Preferences.userRoot();
  private String oldPort;
  private String oldPath;
  private ApplicationContainer host;

  @BeforeClass
  public static void testMode() {
    System.setProperty("bd.test", "true");
  }

  @AfterClass
  public static void endTestMode() {
    System.clearProperty("bd.test");
  }

  @Before
  public void setUp() {
    oldPort = prefs.get(IdeaConnector.IDEA_PORT_KEY, null);
    oldPath = prefs.get(IdeaConnector.BD_PATH_KEY, null);
    prefs.put(IdeaConnector.BD_PATH_KEY, tmp.getRoot().getPath());
    host = new ApplicationContainer();
    host.addComponent(host, new CallContext());
  }

  @After
  public void restore() {
    restore(IdeaConnector.IDEA_PORT_KEY, oldPort);
    restore(IdeaConnector.BD_PATH_KEY, oldPath);
  }

  private void restore(String key, String value) {
    if (value == null) prefs.remove(key);
    else prefs.put(key, value);
  }

  @Test
  public void theFilePathArrivesOnIdeasPort() throws Exception {
    ServerSocket idea = new ServerSocket(0);
    prefs.putInt(IdeaConnector.IDEA_PORT_KEY, idea.getLocalPort());
    File build = tmp.newFile("build.xml");

    IdeaConnector.openInIdea(host, build);

    Socket connection = idea.accept();
    String line = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
    connection.close();
    idea.close();
    assertEquals("file.path=" + PathUtil.canonicalPath(build.getAbsolutePath()), line);
  }

  @Test
  public void withNoPortOrNobodyListeningTheUserIsToldToStartIdea() throws Exception {
    prefs.remove(IdeaConnector.IDEA_PORT_KEY);
    assertFalse(IdeaConnector.getIdeaConnector(host).hasPort());
    // A bound socket that never listens holds the port, so no other program can answer on it.
    Socket closed = new Socket();
    closed.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));

    PrintStream out = System.out;
    ByteArrayOutputStream told = new ByteArrayOutputStream();
    System.setOut(new PrintStream(told, true));
    try {
      IdeaConnector.openInIdea(host, tmp.newFile("a.xml"));
      prefs.putInt(IdeaConnector.IDEA_PORT_KEY, closed.getLocalPort());
      IdeaConnector.openInIdea(host, tmp.newFile("b.xml"));
    } finally {
      System.setOut(out);
      closed.close();
    }
    assertEquals(2, told.toString().split("Cannot connect to IDEA", -1).length - 1);
  }
}
