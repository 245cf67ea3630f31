/*
 * Dialog page for choosing the config directory. Its content is a column holding a config panel
 * and, if present, an extra center component. The panel gets a model context whose updater reports
 * this page's installation panel as its context element.
 */
package unnamed;

import com.weldenex.build.netbeans.NetBeansConfigPanel;

import javax.swing.Icon;
import javax.swing.JComponent;

public class NetBeansConfigPage extends GlobalsConfigDialog {
  public NetBeansConfigPage(AppContainer host, EditorManager installationPanel, OwnerWindow ownerWindow, String currentPath, String okText, String cancelText, JComponent comp) {
    super(
      host,
      "Please Choose NetBeans Config Directory",
      cancelText,
      currentPath,
      okText,
      installationPanel,
      ownerWindow,
      comp
    );
    // Runs after super so the fields passed to the superclass are already set when the layout is
    // built.
    initLayout();
  }

  public Icon getHeaderIcon() {
    return IconLoader.loadIcon(this, "/build/importFromNetbeans.png");
  }

  public JComponent createContent() {
    ComponentColumn box = new ComponentColumn();

    // The updater does nothing on refresh and exists so the context resolves to the installation
    // panel.
    ModelContext context = new ModelContext(
      new DocumentUpdater("PickIdeaApplication") {
        public void refresh() {
        }

        public ModelElement getContext() {
          return getInstallationPanel(NetBeansConfigPage.this);
        }
      }, null, this);
    // The owner window is looked up on the dialog's context with find(..., false).
    configPanel = new NetBeansConfigPanel(context, installationPanel, (OwnerWindow)getContext().find(OwnerWindow.class, false));
    box.add(configPanel);
    if (centerComponent != null) {
      box.add(centerComponent);
    }

    return box.build();
  }

  /**
   * Static accessor through which the anonymous updater reads the installation panel field.
   */
  public static EditorManager getInstallationPanel(NetBeansConfigPage $this) {
    return $this.installationPanel;
  }

}
