package unnamed;

import com.weldenex.build.projectSettings.targets.TargetEditor$5;

/**
 * Write action that deletes the current selection in the target editor.
 */
public class DeleteSelectionAction extends WriteAction {
	public final TargetEditor$5 editor;

	public DeleteSelectionAction(TargetEditor$5 owner, Element2 targetHandler) {
		super(targetHandler);
		editor = owner;
	}

	@Override
	public void run() {
		// Reaches the outer editor through the inner class reference this$0.
		editor.this$0.deleteSelection();
	}
}
