/*
 * List of objects of one class, with item-named accessors and a linear lookup by name.
 */
package unnamed;

import java.util.List;

public class NamedObjectList extends ObjectCollection.List {

	public NamedObjectList(Class type) {
		super(type);
	}

	public java.util.List getItems() {
		return asList();
	}

	public void addItem(Object item) {
		add(item);
	}

	public void removeItem(Object item) {
		remove(item);
	}

	/**
	 * Scans in list order and returns the first item whose name equals name, or null. Each item
	 * scanned must be a DependencyNode, or the cast fails.
	 */
	public DependencyNode findByName (String name) {
		java.util.List list = getItems();
		for (int i = 0; i < list.size(); i++) {
			DependencyNode item = (DependencyNode)list.get(i);
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}

}
