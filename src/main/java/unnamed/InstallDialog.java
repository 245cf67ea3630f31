package unnamed;

import com.weldenex.build.util.GlobalsConfigPanel;

import javax.swing.JComponent;

/**
 * Asks for the IDEA installation to install into and runs the installation when accepted; an
 * error the installation returns keeps the dialog open and is shown in it.
 */
public abstract class InstallDialog extends QuestionDialog {
  public InstallDialog(AppContainer host, EditorManager installationPanel, OwnerWindow ownerWindow, String okText,
      String cancelText, String title, JComponent comp) {
    super(host, installationPanel, ownerWindow, okText, cancelText, title, comp);
  }

  /** Installs into the chosen IDEA; returns null when done, else the error to show. */
  public abstract String performInstall();

  public GlobalsConfigPanel getSettings() {
    return configPanel;
  }

  public boolean isCompletionAllowed() {
    // The chosen path becomes IDEA's home before performInstall runs, and it stays set when the
    // install returns an error.
    IdeaPaths.setIdeaHome(configPanel.getConfigPath().getField().getText(true));
    String error = performInstall();
    if (error == null) return true;
    getValidator().append(error);
    return false;
  }
}
