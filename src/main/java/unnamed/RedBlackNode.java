/*
 * Node links and color; the no-argument constructor points owner, parent and peer at the node
 * itself, the other constructor at the given head.
 */
package unnamed;

public abstract class RedBlackNode {
	public RedBlackNode owner = null;
	public RedBlackNode peer = null;
	public RedBlackNode parent = null;
	public NodeColor color = NodeColor.EMPTY;

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public RedBlackNode() {
		owner = parent = peer = this;
	}

	public RedBlackNode(RedBlackNode head) {
		owner = parent = peer = head;
	}
}
