/*
 * Holds distinct objects, each with an integer priority, and returns them sorted by ascending
 * priority. Objects added without a priority get Integer.MAX_VALUE, so they sort after those given
 * one. The class is its own comparator, looking priorities up in a map. The sorted array is
 * cached, and add and remove clear the cache.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriorityList implements Comparator {
	private Class elementType;
	private ObjectCollection.List list;
	private Map priorities = new HashMap();

	public PriorityList() {
		this(Object.class);
	}

	public PriorityList(Class elementType) {
		this.elementType = elementType;
		this.list = new ObjectCollection.List(elementType);
	}

	public void add(Object object) {
		add(object, Integer.MAX_VALUE);
	}

	public void add(Object object, int priority) {
		assert (elementType.isAssignableFrom(object.getClass()));

		// Adding an object that is already present only changes its priority; no duplicate is
		// stored.
		priorities.put(object, new Integer(priority));
		if (!list.contains(object)) {
			list.add(object);
		}
		sortedCache = null;
	}

	public boolean remove(Object object) {
		if (list.contains(object)) {
			list.remove(object);
			priorities.remove(object);
			sortedCache = null;
			return true;
		} else {
			return false;
		}
	}

	private Object[] sortedCache;

	public Object[] getSorted() {
		if (sortedCache == null) {
			// Collections.sort is stable, so equal priorities keep their current relative order.
			Collections.sort(list.asList(), this);

			// The array has the element type, so callers can cast it, for example to String[].
			sortedCache = (Object[]) Array.newInstance(elementType, list.size());
			list.asList().toArray(sortedCache);
		}
		return sortedCache;
	}

	public int compare(Object object, Object object1) {
		// Every listed object has a map entry because add always stores one, so the lookup finds a
		// value for both.
		return (((Integer) priorities.get(object)).compareTo((Integer) priorities.get(object1)));
	}

	public boolean contains(Object object) {
		return list.contains(object);
	}

	public List getAllOfType(Class filter) {
		return list.asListOf(filter);
	}

	public Object[] toArrayOfType(Class filter) {
		return list.arrayOf(filter);
	}

	public int indexOf(Object o) {
		this.getSorted();
		assert sortedCache != null;
		return list.indexOf(o);
	}

	public int size() {
		return list.size();
	}

	public Object get(int index) {
		// The index counts in sorted order, not insertion order.
		return getSorted()[index];
	}

}
