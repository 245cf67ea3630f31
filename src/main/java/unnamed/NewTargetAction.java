/*
 * Target editor action that asks the context's editor to add a new build target.
 */
package unnamed;

import com.weldenex.build.projectSettings.targets.TargetEditor;

public class NewTargetAction extends TargetEditorAction {
    public NewTargetAction() {
        super("New Target", "Add new build target to the project", "/general/add.png");
    }

    @Override
    public void performWithEditor(TargetEditor editor, FrameContext context) {
        editor.addTarget();
    }
}
