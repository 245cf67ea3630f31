package unnamed;

import com.weldenex.build.idea.IdeaConfigPanel;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Asks for the IDEA installation when an imported IDEA project refers to IDEA's global data that
 * could not be found; the IDEA counterpart of NetBeansConfigPage.
 */
public class QuestionDialog extends GlobalsConfigDialog {
  public QuestionDialog(AppContainer host, EditorManager workspace, OwnerWindow ownerWindow, String okText, String cancelText,
      String message, JComponent comp) {
    super(host, "Please Choose IDEA Installation", message, okText, cancelText, workspace, ownerWindow, comp);
    // Builds the layout once the super constructor has taken the title, texts and component.
    initLayout();
  }

  public Icon getHeaderIcon() {
    return IconLoader.loadIcon(this, "/build/importFromIdea.png");
  }

  /**
   * The IDEA installation panel, with the list of missing data below it.
   */
  public JComponent createContent() {
    ComponentColumn box = new ComponentColumn();
    // This updater refreshes nothing; it only gives installationPanel as the context the config
    // panel works in.
    ModelContext context = new ModelContext(new DocumentUpdater("PickIdeaApplication") {
      public void refresh() {
      }

      public ModelElement getContext() {
        return installationPanel;
      }
    }, null, this);
    configPanel = new IdeaConfigPanel(context, installationPanel, descriptor, true, "IDEA", "Choose");
    box.add(configPanel);
    // The component is optional; without it the column holds only the installation panel.
    if (centerComponent != null) {
      box.add(centerComponent);
    }
    return box.build();
  }
}
