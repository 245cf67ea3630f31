package unnamed;

import com.weldenex.build.idea.IdeaConfigPanel;
import com.weldenex.build.util.GlobalsConfigPanel;

import javax.swing.JComponent;

/**
 * Asks for the IDEA installation to install into and runs the installation when accepted; an
 * error the installation returns keeps the dialog open and is shown in it.
 */
public abstract class InstallDialog extends GlobalsConfigDialog {
  public InstallDialog(Project2 host, EditorManager installationPanel, OwnerWindow ownerWindow, String okText,
      String cancelText, String title, JComponent comp) {
    super(host, "Choose IDEA Installation", title, okText, cancelText, installationPanel, ownerWindow, comp);
    initLayout();
  }

  /** Installs into the chosen IDEA; returns null when done, else the error to show. */
  public abstract String performInstall();

  public GlobalsConfigPanel getSettings() {
    return configPanel;
  }

  public JComponent createContent() {
    ConfigBox2 box = new ConfigBox2();
    // the updater only names the installation settings as the context; the panel writes them itself
    ModelContext context = new ModelContext(new DocumentUpdater("PickIdeaApplication") {
      public void refresh() {
      }

      public Element2 getContext() {
        return installationPanel;
      }
    }, null, this);
    configPanel = new IdeaConfigPanel(context, installationPanel, descriptor, true, "IDEA", "Choose");
    box.addComponent(configPanel);
    if (centerComponent != null) {
      box.addComponent(centerComponent);
    }
    return box.getPanel();
  }

  public boolean isCompletionAllowed() {
    IdeaPaths.setIdeaHome(configPanel.getConfigPath().getField().getText(true));
    String error = performInstall();
    if (error == null) return true;
    getValidator().append(error);
    return false;
  }
}
