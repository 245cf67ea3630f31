package unnamed;

/**
 * A component or object that answers data for keys; null means it has no data for the key.
 */
public interface DataProvider {
  Object getData(ValueHolder key);
}
