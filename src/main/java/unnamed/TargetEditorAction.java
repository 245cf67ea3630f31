/*
 * Action base that looks up a TargetEditor in the frame context under TargetEditor.KEY. update
 * disables the action when no editor is found and otherwise calls updateWithEditor. perform passes
 * the looked-up editor to the subclass's performWithEditor.
 */
package unnamed;

import com.weldenex.build.projectSettings.targets.TargetEditor;

public abstract class TargetEditorAction extends ActionBase.DefaultAppFrame {

    public TargetEditorAction(String name, String description) {
        super(name, description);
    }

    public TargetEditorAction(String name, String description, String icon) {
        super(name, description, icon);
    }

    @Override
    public void update(FrameContext scenario) {
        TargetEditor editor = getEditor(scenario);
        if (editor != null) {
            updateWithEditor(editor, scenario);
        } else {
            scenario.setEnabled(false);
        }
    }

    private TargetEditor getEditor(FrameContext sc) {
        return (TargetEditor) sc.getData(TargetEditor.KEY);
    }

    /**
     * Empty by default, so when an editor exists the context's enabled state is left unchanged.
     */
    public void updateWithEditor(TargetEditor editor, FrameContext ctx) {
    }

    public abstract void performWithEditor(TargetEditor editor, FrameContext ctx);

    public final void perform(FrameContext sc) {
        performWithEditor(getEditor(sc), sc);
    }
}
