package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.After;
import org.junit.Test;

/** The Ant side of a socket-served build: AntProjectHelper fetches the script with RemoteConfigFetcher. */
public class AntProjectHelperTest {

  /**
   * Clears both properties after each test, so fetchNeedsHostAndPort finds neither one set.
   */
  @After
  public void clearProperties() {
    System.clearProperty("bd.host");
    System.clearProperty("bd.port");
  }

  /** Serves text once on a loopback port, as AntBuildRunner's provider does, and sets bd.host/bd.port. */
  private static ServerSocket serve(final String text) throws IOException {
    final ServerSocket server = new ServerSocket();
    // Binding to null picks a free port on a local address.
    server.bind(null);
    InetSocketAddress address = (InetSocketAddress) server.getLocalSocketAddress();
    System.setProperty("bd.host", address.getHostName());
    System.setProperty("bd.port", String.valueOf(address.getPort()));
    new Thread() {
      public void run() {
        try {
          Socket socket = server.accept();
          socket.getOutputStream().write(text.getBytes("UTF-8"));
          // Ends the stream, so the reader knows the whole script has arrived.
          socket.shutdownOutput();
          socket.close();
        } catch (IOException ignored) {
        }
      }
    }.start();
    return server;
  }

  private static Project parse(File nominalBuildFile) {
    Project project = new Project();
    project.init();
    ProjectHelper helper = new AntProjectHelper();
    // Registers the helper as the project's helper, so Ant uses it for this project as well.
    project.addReference(ProjectHelper.PROJECTHELPER_REFERENCE, helper);
    helper.parse(project, nominalBuildFile);
    return project;
  }

  @Test
  public void runsTheScriptServedOverTheSocketNotTheNamedFile() throws Exception {
    ServerSocket server = serve("<project name='served' default='a'>"
        + "<target name='a' depends='b'><property name='a.ran' value='yes'/></target>"
        + "<target name='b'><property name='b.ran' value='${user.probe}'/></target></project>");
    try {
      // The file name is ignored; the script comes from the socket.
      Project project = parse(new File("does-not-matter.xml"));
      // Set after parsing but before execution, so ${user.probe} is resolved when target b runs.
      project.setUserProperty("user.probe", "probe");
      project.executeTarget(project.getDefaultTarget());
      assertEquals("served", project.getName());
      assertEquals("yes", project.getProperty("a.ran"));
      assertEquals("probe", project.getProperty("b.ran"));
    } finally {
      server.close();
    }
  }

  @Test
  public void failsWhenNothingServes() throws Exception {
    ServerSocket server = new ServerSocket();
    server.bind(null);
    int port = server.getLocalPort();
    // Binding and then closing yields a port with nothing listening.
    server.close();
    System.setProperty("bd.host", "127.0.0.1");
    System.setProperty("bd.port", String.valueOf(port));
    // A refused connection gives null, and parsing turns that into a BuildException.
    assertNull(RemoteConfigFetcher.fetchRemoteText());
    try {
      parse(new File("build.xml"));
      fail();
    } catch (BuildException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot fetch build script"));
    }
  }

  @Test(expected = IllegalArgumentException.class)
  public void fetchNeedsHostAndPort() {
    RemoteConfigFetcher.fetchRemoteText();
  }
}
