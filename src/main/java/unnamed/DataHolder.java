package unnamed;

/**
 * Keyed user data and flags attached to an element.
 */
public interface DataHolder {
  /**
   * Keys here are plain objects, unlike the ValueHolder keys of DataProvider.
   */
  Object getData(Object key);

  Object putData(Object key, Object data);

  boolean is(Object key);

  void set(Object key);

  void clear(Object key);
}
