/*
 * Base for actions bound to one tree instance fixed at construction.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fly.FlyTreeImpl;

public abstract class FlyTreeHolder implements ActionBase {
	private FlyTreeImpl tree;

	public FlyTreeHolder(final FlyTreeImpl tree) {
		this.tree = tree;
	}

	public final FlyTreeImpl getTree() {
		return tree;
	}
}
