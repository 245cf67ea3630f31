/*
 * Lists one child node per child of the tree, in tree order, as a read-only list.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class ModuleNodeList extends NodeListBase {
	public ModuleNodeList(final ModelNode context, final ScopedNode owner, final NodeTree tree) {
		super(context, owner, tree);
	}

	@Override
	public List getItems() {
		final Node[] children = getTree().getChildren();
		// Checks attachment only; with assertions disabled this loop has no effect.
		for (int i = 0; i < children.length; i++) {
			final Node node = children[i];
			assert node.isAttached();
		}
		final ArrayListEx result = new ArrayListEx(children.length);

		for (int i = 0; i < children.length; i++) {
			result.add(createChild(this, getChildContext(), children[i]));
		}

		return result.getReadOnlyList();
	}
}
