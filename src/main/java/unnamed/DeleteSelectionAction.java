/*
 * Write action whose run deletes the current selection in the owning target editor; the handler
 * element goes to the superclass.
 */
package unnamed;

import com.weldenex.build.projectSettings.targets.TargetEditor;

public class DeleteSelectionAction extends WriteAction {
	public final TargetEditor editor;

	public DeleteSelectionAction(TargetEditor owner, ModelElement targetHandler) {
		super(targetHandler);
		editor = owner;
	}

	@Override
	public void run() {
		editor.deleteSelection();
	}
}
