package unnamed;

/**
 * Node in a linked structure; a new node points at itself, or at the head it is given.
 */
public abstract class ListNode2 {
	public ListNode2 owner = null;
	public ListNode2 peer = null;
	public ListNode2 parent = null;
	public NodeColor color = NodeColor.EMPTY;

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public ListNode2() {
		owner = parent = peer = this;
	}

	public ListNode2(ListNode2 head) {
		owner = parent = peer = head;
	}
}
