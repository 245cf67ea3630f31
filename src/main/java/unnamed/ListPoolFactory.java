/*
 * Supplies new array lists for a pool and clears them when they are given back; a capacity of -1
 * yields lists created with capacity zero.
 */
package unnamed;

import java.util.ArrayList;

public class ListPoolFactory implements ValueSupplier, DisposeCallback {

	private int initialCapacity;

	public ListPoolFactory(int initialCapacity) {
		this.initialCapacity = initialCapacity;
	}

	public Object getValue() {
		if (initialCapacity == -1)
			return new ArrayList(0);
		else
			return new ArrayList(initialCapacity);
	}

	public void onDispose(Object o) {
		ArrayList array = (ArrayList) o;
		array.clear();
		if (initialCapacity != -1 && initialCapacity < array.size())
			array.trimToSize();
	}
}
