package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Starts the IDEA installation the plugin was installed into.
 */
public class IdeaLauncher {
  /** Returns false, after telling the user, when IDEA cannot be started. */
  public static boolean launch(AppContainer host) {
    String home = IdeaPaths.getIdeaHome();
    // The launcher is bin/idea.exe on Windows and bin/idea.sh elsewhere, taken under the stored
    // home.
    File launcher = home == null ? null : new File(home, EnvironmentFlags.isWindows ? "bin/idea.exe" : "bin/idea.sh");
    if (launcher == null || !launcher.isFile()) {
      MessageDialogs.showError(host, "Cannot Start IDEA", "No IDEA installation is known. Please install the IDEA plugin first");
      return false;
    }
    try {
      // The process starts in the launcher's bin folder and is not waited for.
      new ProcessBuilder(new String[] {launcher.getAbsolutePath()}).directory(launcher.getParentFile()).start();
      return true;
    } catch (IOException e) {
      MessageDialogs.showError(host, "Cannot Start IDEA", e.getMessage());
      return false;
    }
  }
}
