/*
 * Shows an OK/Exit dialog with a single text field and browse button for the directory that holds
 * settings files, prefilled with the path given to the constructor. The header shows the title
 * argument, while the window title is fixed. Browsing opens a directory-only file chooser that
 * starts at the field's current text and answers the field's response with the chosen absolute
 * path, or null. getPathText returns the trimmed field text.
 */
package unnamed;

import com.weldenex.ui.components.LabeledComponent;
import com.weldenex.ui.components.TextFieldWithBrowse;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class SettingsPathPage extends OkCancelDialog {
    private TextFieldWithBrowse pathField;
    private String title;
    private Component parentComponent;
    private String path;

    public SettingsPathPage(Component parentComponent, String title, String path) {
        super(parentComponent, "Path To Commander's Setting Files");
        this.title = title;
        this.parentComponent = parentComponent;
        this.path = path;
        initLayout();
    }

    @Override
    public boolean usesPreferredSize() {
        return false;
    }

    @Override
    public String getHeaderText() {
        return title;
    }

    @Override
    public JComponent createContent() {
        ComponentColumn box = new ComponentColumn();

        // The browse hook calls the static browseFor to reach the private chooseDirectory of this
        // page.
        pathField = new TextFieldWithBrowse.ForAbstractPath(45) {
            @Override
            public void onBrowse(TextFieldWithBrowse.BrowserResponse response) {
                browseFor(SettingsPathPage.this, response);
            }
        };

        pathField.setText(path, true);
        box.add(new LabeledComponent("&Path for configuration files:", pathField));

        return box.getPanel();
    }

    private void chooseDirectory(TextFieldWithBrowse.BrowserResponse response) {
        // Starts in the field's trimmed text, so pathField must already exist, which holds once
        // createContent has run.
        JFileChooser chooser = new JFileChooser(getPathText());
        chooser.setDialogTitle("Choose Directory For Settings");
        chooser.setApproveButtonText("Select");
        chooser.setApproveButtonMnemonic('s');
        chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        // Hidden files are listed, so hidden directories can be chosen.
        chooser.setFileHidingEnabled(false);
        chooser.setControlButtonsAreShown(true);
        chooser.setDragEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // The chooser is parented to the component passed to the constructor, not to this dialog.
        if (chooser.showDialog(parentComponent, "Select") == JFileChooser.APPROVE_OPTION) {
            response.respond(chooser.getSelectedFile().getAbsolutePath());
        } else {
            // Runs only when no directory was approved, so the response receives a null instead of
            // a path.
            response.respond((String)null);
        }
    }

    @Override
    public Action[] createActions() {
        // The cancel action is labelled Exit rather than Cancel.
        return new Action[] {
            new Ok(), new Cancel("&Exit")
        };
    }

    public String getPathText() {
        return pathField.getField().getText().trim();
    }

    public static void browseFor(SettingsPathPage page, TextFieldWithBrowse.BrowserResponse response) {
        page.chooseDirectory(response);
    }
}
