/*
 * OK/Cancel dialog that checks a configuration path before accepting. On OK it writes the config
 * panel's settings, and on cancel it rolls them back. The constructor stores titles, button texts,
 * the editor panel (as installationPanel), the owner descriptor and the center component in public
 * fields. Validation, OK and cancel all work through the public configPanel field, which the
 * constructor does not assign.
 */
package unnamed;

import com.weldenex.build.util.GlobalsConfigPanel;

import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;

public class GlobalsConfigDialog extends OkCancelDialog {
    public OwnerWindow descriptor;
    public String title;
    public String okButtonText = "Choose";
    public String chooseTitle = "Choose IDEA Installation";
    public String cancelText;
    public String okText;
    public JComponent centerComponent;
    public GlobalsConfigPanel configPanel;
    public EditorManager installationPanel;

    public GlobalsConfigDialog(AppContainer project, String dialogTitle, String title, String okText, String cancelText, EditorManager configPanel, OwnerWindow descriptor, JComponent component) {
        super(project, dialogTitle);
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
        this.installationPanel = configPanel;
        this.descriptor = descriptor;
        centerComponent = component;
    }

    @Override
    public Action[] createActions() {
        return new Action[]{new Ok(okText), new Cancel(cancelText)};
    }

    @Override
    public String getHeaderText() {
        return title;
    }

    @Override
    public JComponent getValidationComponent() {
        // Earlier messages are cleared first, so only the problem found in this pass is shown.
        getValidator().clear();
        String path = configPanel.getConfigPath().getPathEditor().getText(true);
        File adminBat = new File(path);
        // A path that does not exist on disk is reported first, and the path field is returned as
        // the component to point at; findError runs only for existing paths.
        if (!adminBat.exists()) {
            getValidator().append("Path you entered doesn't exist");
            return configPanel.getConfigPath().getPathEditor().getField();
        }
        String res = findError();
        if (res != null) {
            getValidator().append(res);
            return configPanel.getConfigPath().getPathEditor().getField();
        }
        return super.getValidationComponent();
    }

    /**
     * Returns null, meaning no further error; an override can return one message, which is then
     * shown against the path field.
     */
    public String findError() {
        return null;
    }

    @Override
    public void onOk() {
        // Settings are written before the base OK handling closes the dialog.
        configPanel.write();
        super.onOk();
    }

    @Override
    public void cancel() {
        configPanel.rollback();
        super.cancel();
    }
}
