package unnamed;

/**
 * Stores named boolean flags keyed by string id.
 */
public interface FlagStore {

  /**
   * Checks if the specified flag is set.
   *
   * @param key flag's id
   * @return current flag state
   */
  boolean isFlagSet(String key);

  /**
   * Alters the specified flag
   *
   * @param key   flag's id
   * @param value new flag state
   */
  void setFlag(String key, boolean value);
}
