/*
 * Shows a dialog that collects a build file path plus output and temp directories, checks them,
 * then writes them into the project's settings and runs the generator. The three fields are
 * created in createContent, prefilled from the current settings, so validation and completion
 * depend on createContent having run first. Validation flags an empty path, an existing directory,
 * or a missing parent directory. Completion appends .xml when needed, asks before overwriting an
 * existing file, stores the three paths and calls generate with the project.
 */
package unnamed;

import com.weldenex.ui.components.LabeledComponent;
import com.weldenex.ui.components.TextFieldWithBrowse;
import com.weldenex.ui.components.Validator;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

public class GenerateBuildDialog extends OkCancelDialog {
    private BuildProject project;
    private BuildGenerator buildRegistry;
    /**
     * These fields stay null until createContent builds them.
     */
    private TextFieldWithBrowse buildFileField = null;
    private TextFieldWithBrowse outputDirField = null;
    private TextFieldWithBrowse tempDirField = null;
    private OwnerWindow owner;

    public GenerateBuildDialog(BuildProject project, BuildGenerator buildRegistry, OwnerWindow owner, AppContainer context) {
        super(context, "Generate Build");
        this.project = project;
        this.buildRegistry = buildRegistry;
        this.owner = owner;
        initLayout();
    }

    @Override
    public boolean usesPreferredSize() {
        return false;
    }

    @Override public Validator.InitialSize getInitialSize() {
        return new Validator.InitialSize(55, 1);
    }

    @Override
    public String getHeaderText() {
        return "Generate a final build file";
    }

    @Override
    public JComponent createContent() {
        ComponentColumn pl1 = new ComponentColumn();
        // Each field starts with the resolved path of the matching setting, so reopening the
        // dialog shows the last saved values.
        buildFileField = new TextFieldWithBrowse.ForFile(owner, getBuildSettings().getBuildFile().getResolvedPath().getPath(),
                "Define Location For Build File",
                new ExtensionFileFilter(".xml", "Ant build file"));
        pl1.add(
                new LabeledComponent(
                        "Target build file path: ", "You can omit .xml, we will add it if needed", buildFileField));
        ComponentColumn pl2 = new ComponentColumn();
        pl2.getPanel().setBorder(new TitledBorder("Generation Parameters"));
        outputDirField = new TextFieldWithBrowse.ForDirectory(owner, getBuildSettings().getBuildOutputDirectory().getResolvedPath().getPath(),
                "Define Location For Build Output");
        pl2.add(
                new LabeledComponent(
                        "Build output", "Where the build script will write results", outputDirField));

        tempDirField = new TextFieldWithBrowse.ForDirectory(owner, getBuildSettings().getBuildTempDirectory().getResolvedPath().getPath(),
                "Define Location of Temp Files");
        pl2.add(
                        new LabeledComponent(
                                "Build temp data", "For intermediate compilation files", tempDirField));
        pl1.add(pl2.getPanel());
        return pl1.getPanel();
    }

    @Override
    public JComponent getValidationComponent() {
        // The parent check runs first, but its return value is ignored; only this method's
        // returned field, or null when every check passes, is reported.
        super.getValidationComponent();
        String text = buildFileField.getText(true);
        if (text.length() == 0) {
            getValidator().append("Please specify output file");
            return buildFileField;
        }
        FilePath buildFile = new FilePath(text);
        if (buildFile.exists() && buildFile.isDirectory()) {
            getValidator().append("Please specify a file, not a directory");
            return buildFileField;
        }
        // When getParentFile returns null, the path is rejected the same way as a parent that does
        // not exist.
        FilePath parent = buildFile.getParentFile();
        if (parent != null && parent.exists()) {
            return null;
        } else {
            getValidator().append("Specified parent directory doesn't exist");
            return buildFileField;
        }
    }

    @Override
    public boolean isCompletionAllowed() {
        // Validation looked at the raw text, while this uses the .xml form, so "out/build" is
        // checked but "out/build.xml" is what gets tested for existence and saved.
        FilePath targetFile = new FilePath(getFileNameWithExtension());
        // A dialog result of 1 keeps the dialog open with focus on the path field, and nothing is
        // saved or generated.
        if (targetFile.exists() &&
                MessageDialogs.showYesNo(
                        getContext(), "Please Confirm", "File already exists. Overwrite?") == 1) {
            FocusUtil.focusComponent(buildFileField);
            return false;
        }
        // The settings are changed before generate is called, so they stay changed even if
        // generation throws.
        getBuildSettings().getBuildFile().setPath(targetFile);
        getBuildSettings().getBuildOutputDirectory().setPath(new FilePath(outputDirField.getText(true)));
        getBuildSettings().getBuildTempDirectory().setPath(new FilePath(tempDirField.getText(true)));
        buildRegistry.generate(project);
        return true;
    }

    private String getFileNameWithExtension() {
        String text = buildFileField.getText(true);
        // The check is case-sensitive: "out/build" becomes "out/build.xml", and "a.XML" becomes
        // "a.XML.xml".
        if (!text.endsWith(".xml"))
            text += ".xml";
        return text;
    }

    @Override
    public Action[] createActions() {
        return new Action[] {
                new OkCancelDialog.Ok("&Generate"), new OkCancelDialog.Cancel()
        };
    }

    private ProjectConfig getBuildSettings() {
        return project.getConfigInfo();
    }

}
