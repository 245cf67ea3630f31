/*
 * Holds two items with no setters; the one-argument constructor pairs an item with itself.
 */
package unnamed;

public class ItemPair {
	private DefaultItem first;
	private DefaultItem second;

	public ItemPair(final DefaultItem first, final DefaultItem second) {
		this.first = first;
		this.second = second;
	}

	public ItemPair(final DefaultItem first) {
		this(first, first);
	}

	public DefaultItem getFirst() {
		return first;
	}

	public DefaultItem getSecond() {
		return second;
	}
}
