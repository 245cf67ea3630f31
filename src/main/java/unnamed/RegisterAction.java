/*
 * Menu action, always enabled, that runs a license check for the current project's application on
 * the Swing event thread; with no project or no settings store it does nothing.
 */
package unnamed;

import java.io.IOException;

import javax.swing.SwingUtilities;

public class RegisterAction extends ActionBase.Default {
  private static final LogFactory LOG = LogFactory.getInstance("com.weldenex.platform.application.actions.RegisterAction");

  public RegisterAction() {
    super("Register");
  }

  @Override
  public void update(FrameContext context) {
    context.setEnabled(true);
  }

  public void perform(FrameContext context) {
    AppContainer project = context.getProject();
    if (project == null) return;

    // The cast assumes the settings store is an AbstractApplication; any other type throws here.
    final AbstractApplication app = (AbstractApplication)project.getSettingsStore();
    if (app == null) return;

    Runnable runnable = new Runnable() {
      public void run() {
        try {
          LicenseManager.checkLicense(app, false);
        } catch (IOException e) {
          // I/O failures are logged here rather than rethrown out of the event thread.
          getLogger().error(e);
        }
      }
    };

    SwingUtilities.invokeLater(runnable);

  }

  public static LogFactory getLogger() {
    return LOG;
  }
}
