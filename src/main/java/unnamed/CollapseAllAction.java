/*
 * Action that is enabled only while the tree view reports it can collapse, and that collapses
 * every node when performed.
 */
package unnamed;

public class CollapseAllAction extends DataKeys {
	public CollapseAllAction() {
		super("Collapse All", "Collapse all nodes of the selected tree", "/tree/collapseAll.png");
	}

	@Override
	public void update(final FrameContext context, final EditableTree view) {
		context.setEnabled(view.isCollapsable());
	}

	@Override
	public void perform(final EditableTree view) {
		view.collapseAll();
	}
}
