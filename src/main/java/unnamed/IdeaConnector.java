/*
 * Opens a file in an external IDE by writing its path over a loopback socket. The port and IDE
 * location come from user preferences. sendPath first checks that a location is stored, and if not
 * it launches the IDE and sends nothing. It then needs a stored port and writes one line.
 * Connection failures surface as CannotConnectException and end in an error dialog on the host.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.prefs.Preferences;

public class IdeaConnector {
  private AppContainer host;

  public IdeaConnector(AppContainer host) {
    this.host = host;
  }

  /**
   * The connector is taken from the host's service registry, so one must be registered there.
   */
  public static void openInIdea(AppContainer host, File file) {
    getIdeaConnector(host).sendPath(file);
  }

  private void sendPath(final File file) {
    runOrLaunch(
      new Runnable() {
        public void run() {
          Socket s = null;
          try {
            // Writes a single line, "file.path=" plus the canonical absolute path plus a newline,
            // using the platform default charset.
            s = new Socket("127.0.0.1", readPort());
            s.getOutputStream().write(("file.path=" + PathUtil.canonicalPath(file.getAbsolutePath()) + "\n").getBytes());
          } catch (IOException e) {
            // The IOException becomes an unchecked exception so runIfPortKnown can catch it and
            // show the dialog. The finally block still closes the socket.
            throw new CannotConnectException(e.getMessage());
          } finally {
            if (s != null) try {
              s.close();
            } catch (IOException e) {
            }
          }
        }
      }
    );
  }

  private void runOrLaunch(Runnable run) {
    // With no stored location the IDE is launched and the runnable is dropped, so the file is not
    // sent on this call.
    if (!hasBdPath()) {
      launchIdea();
    } else {
      runIfPortKnown(run);
    }
  }

  private void runIfPortKnown(Runnable run) {
    // A port of -1 means the preference is absent; in that case the dialog is shown without
    // attempting a connection.
    if (!hasPort()) {
      showConnectError();
    } else {
      try {
        run.run();
      } catch (CannotConnectException e) {
        showConnectError();
      }
    }
  }

  private void showConnectError() {
    MessageDialogs.showError(host, "Cannot Connect", "Cannot connect to IDEA. Please make sure it is running");
  }

  private boolean launchIdea() {
    return IdeaLauncher.launch(host);
  }

  public boolean hasBdPath() {
    return readBdPath() != null;
  }

  public boolean hasPort() {
    return readPort() != -1;
  }

  public static class CannotConnectException extends RuntimeException {
    public CannotConnectException(String msg) {
      super(msg);
    }
  }

  public static final String IDEA_PORT_KEY = "com.weldenex.idea.port";
  public static final String BD_PATH_KEY = "com.weldenex.bd.path";
  public static final String FILE_PATH_KEY = "file.path";

  public static int readPort() {
    return Preferences.userRoot().getInt(IDEA_PORT_KEY, -1);
  }

  public static String readBdPath() {
    return Preferences.userRoot().get(BD_PATH_KEY, null);
  }

  public static IdeaConnector getIdeaConnector(AppContainer host) {
    return (IdeaConnector)host.getService(IdeaConnector.class);
  }

  /**
   * Manual entry point that sends a file named "root", relative to the working directory, with no
   * host.
   */
  public static void main(String[] args) {
    IdeaConnector connector = new IdeaConnector(null);
    connector.sendPath(new File("root"));
  }

}
