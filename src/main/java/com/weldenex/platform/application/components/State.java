package com.weldenex.platform.application.components;

/**
 * Saved state of a component: values stored under string keys, several values per key allowed.
 * Read is what a component writes its state into; Restore is what it reads it back from.
 */
public interface State {
  interface Read {
    /**
     * Adds a value under the key; putting the same key again adds another value.
     */
    void put(String key, Object value);

    /**
     * A new empty state, not yet stored under any key.
     */
    Read createSubState();
  }

  interface Restore {
    /**
     * The first value under the key, or the default when there is none.
     */
    Object getObject(String key, Object defaultValue);

    /**
     * All values under the key that are of the type, in an array of that type.
     */
    Object[] getObjects(String key, Class type);
  }
}
