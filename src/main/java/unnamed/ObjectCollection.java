/*
 * Wraps a collection of a declared element type and caches its contents as a typed array, plus one
 * filtered array per requested type. init must run first, setting the type and backing collection;
 * List, Set and LinkedSet call it in their constructors. Each change made through add, remove or
 * clear drops all cached arrays, so later reads rebuild them.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class ObjectCollection {
	private Class elementType;
	private Object[] cachedArray;
	public Collection items;
	private Map arrayCache = new HashMap();

	public void init(Class elementType, Collection collection) {
		this.elementType = elementType;
		this.items = collection;
	}

	public final void invalidateCache() {
		cachedArray = null;
		arrayCache.clear();
	}

	public final int size() {
		return items.size();
	}

	public final boolean isEmpty() {
		return items.isEmpty();
	}

	public final boolean contains(Object o) {
		return items.contains(o);
	}

	public final boolean add(Object o) {
		checkElement(o);
		boolean result = items.add(o);
		invalidateCache();
		return result;
	}

	public final boolean remove(Object o) {
		boolean result = items.remove(o);
		invalidateCache();
		return result;
	}


	public final boolean containsAll(Collection c) {
		return items.containsAll(c);
	}


	/**
	 * Rejects null or an element of another type only in test or debug mode, and only with
	 * assertions on.
	 */
	public final void checkElement(Object o) {
		// check element type
		if (EnvironmentFlags.isTesting() || EnvironmentFlags.isDebug()) {
			assert o != null;
			assert elementType.isAssignableFrom(o.getClass());
		}
	}


	public final void clear() {
		items.clear();
		invalidateCache();
	}

	/**
	 * Builds an array of the element type so callers can cast it; the same array is returned until
	 * the next change.
	 */
	public final Object[] toArray() {
		if (cachedArray != null) return cachedArray;
		Object[] array = (Object[]) Array.newInstance(elementType, items.size());
		cachedArray = items.toArray(array);
		return cachedArray;
	}

	public java.util.List asList() {
		return Arrays.asList(toArray());
	}

	public java.util.List asListOf(Class type) {
		return Arrays.asList(arrayOf(type));
	}

	/**
	 * Keeps the elements whose class is the given type or a subtype: for elements String, Integer
	 * and String with type String, the result has length 2. The new array is cached before it is
	 * filled, and filling writes into that same array because its size matches.
	 */
	public Object[] arrayOf(Class type) {
		Object[] result = (Object[]) arrayCache.get(type);
		if (result != null) {
			return result;
		} else {
			ArrayList temp = new ArrayList();
			Object[] array = toArray();
			for (int i = 0; i < array.length; i++) {
				Object o = array[i];
				if (type.isAssignableFrom(o.getClass())) {
					temp.add(o);
				}
			}
			result = (Object[]) Array.newInstance(type, temp.size());
			arrayCache.put(type, result);
			return temp.toArray(result);
		}
	}

	public static class List extends ObjectCollection {
		private ArrayList list = new ArrayList();

		public List(Class elementType) {
			init(elementType, list);
		}

		public Object get(int index) {
			return list.get(index);
		}

		@Override
		public java.util.List asList() {
			return list;
		}

		public int indexOf(Object o) {
			return list.indexOf(o);
		}
	}

	public static class Set extends ObjectCollection {
		private java.util.Set set;

		public Set(Class elementType) {
			this(elementType, new HashSet());
		}

		public Set(Class elementType, java.util.Set collection) {
			this.set = collection;
			init(elementType, set);
		}
	}

	public static class LinkedSet extends Set {
		public LinkedSet(Class elementType) {
			super(elementType, new LinkedHashSet());
		}
	}

}
