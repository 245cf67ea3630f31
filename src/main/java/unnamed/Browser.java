package unnamed;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Opens web pages in the desktop's browser. Where the desktop has no browser to hand the page to,
 * or it fails, the user is told the address to open.
 */
public class Browser {
  private static final LogFactory LOG = LogFactory.getLogger("#com.weldenex.util.Browser");

  public static void open(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        // Returns only after browse succeeded; an unsupported action or any exception falls
        // through to the message.
        Desktop.getDesktop().browse(new URI(url));
        return;
      }
    } catch (Exception e) {
      LOG.warn(e);
    }
    showNoBrowser(url);
  }

  private static void showNoBrowser(final String url) {
    final String message = "No web browser could be started. Please open this address yourself:\n" + url;
    // A headless JVM cannot show a dialog, so the address goes to the log.
    if (EnvironmentFlags.isHeadless()) {
      LOG.warn(message);
      return;
    }
    // The dialog is shown on the event dispatch thread, whatever thread called open.
    EdtUtils.runOnEdt(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(null, message, "Open Web Page", JOptionPane.INFORMATION_MESSAGE);
      }
    });
  }
}
