/*
 * Maps each key to a collection of values, created on the first put for that key. Values go into
 * an ArrayList, or into a LinkedHashSet when valuesToSets is set, which drops duplicates but keeps
 * insertion order. get returns unmodifiable views, while keySet and getInnerMap expose the backing
 * map itself.
 */
package com.weldenex.util.containers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * This class is helper for maps with few values for one key.
 * 
 * Usage :
 * MultiValueMap map = new MultiValueMap();
 * map.put("a", "10");
 * map.put("a", "100");
 * map.put("b", "20");
 * 
 * map.get("a"); // return Collection with values "10" and "100"
 */


public class MultiValueMap implements Serializable {

	private final Map valueMap;
	private static final List EMPTY = Collections.unmodifiableList(new ArrayList());
	private transient boolean myValuesToSets;

	public MultiValueMap() {
		this(false);
	}

	/**
	 * linked picks a LinkedHashMap so keys iterate in insertion order; otherwise a HashMap is
	 * used.
	 */
	public MultiValueMap(boolean linked) {
		this(linked, false);
	}

	public MultiValueMap(boolean linked, boolean valuesToSets) {
		if (linked) {
			valueMap = new LinkedHashMap();
		} else {
			valueMap = new HashMap();
		}
		myValuesToSets = valuesToSets;
	}

	/**
	 * Uses the given map directly as the backing store; new keys get ArrayLists.
	 */
	public MultiValueMap(Map valueMap) {
		this.valueMap = valueMap;
	}

	/**
	 * Creates the entry even for an empty values collection, so containsKey(key) becomes true with
	 * no values.
	 */
	public void putAll(Object key, Collection values) {
		getOrCreateList(key).addAll(values);
	}

	public void put(Object key, Object value) {
		getOrCreateList(key).add(value);
	}

	private Collection getOrCreateList(Object key) {
		Collection collection = (Collection) valueMap.get(key);
		if (collection == null) {
			if (myValuesToSets) {
				collection = new LinkedHashSet();
			} else {
				collection = new ArrayList();
			}
			valueMap.put(key, collection);
		}
		return collection;
	}

	/**
	 * A missing key returns the shared empty list without adding an entry; otherwise an
	 * unmodifiable view whose contents follow later puts.
	 */
	public Collection get(Object key) {
		Object values = valueMap.get(key);
		if (values == null) {
			return EMPTY;
		} else {
			return Collections.unmodifiableCollection((Collection) values);
		}
	}

	public Set keySet() {
		return valueMap.keySet();
	}

	public void clear() {
		valueMap.clear();
	}

	public void remove(Object key) {
		valueMap.remove(key);
	}

	public Map getInnerMap () {
		return valueMap;
	}

	public boolean containsKey(Object key) {
		return valueMap.containsKey(key);
	}
}
