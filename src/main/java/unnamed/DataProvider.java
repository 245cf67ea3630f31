package unnamed;

/**
 * A component or object that answers data for keys; null means it has no data for the key.
 */
public interface DataProvider {
  Object getData(ValueHolder key);

  /**
   * Answers the one value under its key.
   */
  class Impl implements DataProvider {
    private final ValueHolder key;
    private final Object value;

    public Impl(ValueHolder key, Object value) {
      this.key = key;
      this.value = value;
    }

    public Object getData(ValueHolder dataKey) {
      // Only a key equal to the stored one is answered; every other key gets null, meaning no
      // data.
      return key.equals(dataKey) ? value : null;
    }
  }
}
