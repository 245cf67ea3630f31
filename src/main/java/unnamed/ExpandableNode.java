/*
 * Tree node for a call element that shows the navigable's icon and text, replacing the text with
 * the call's target when one is set. It always reports itself expandable.
 */
package unnamed;

public class ExpandableNode extends ExpandableNodeBase {
	public ExpandableNode(final ModelNode context, final AntCallElement callElement) {
		super(context, callElement);
	}

	@Override
	public boolean init() {
		super.init();
		reset();
		final IconSource presentation = getNavigable().getPresentation();
		setIcon(presentation.getIcon());
		final String target = getNavigable().getCallElement().getTarget();
		setText(presentation.getText(true));

		if (target != null) {
			setText(target, false);
		}

		DiagnosticNode.writeDiagnostic(this, getNavigable(), null);
		return true;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}
}
