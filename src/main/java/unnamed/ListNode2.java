package unnamed;

/**
 * Node in a linked structure; a new node points at itself, or at the head it is given.
 */
public abstract class ListNode2 {
	public ListNode2 ownerNode = null;
	public ListNode2 peerNode = null;
	public ListNode2 siblingNode = null;
	public Marker marker = Marker.EMPTY;

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public ListNode2() {
		ownerNode = siblingNode = peerNode = this;
	}

	public ListNode2(ListNode2 head) {
		ownerNode = siblingNode = peerNode = head;
	}
}
