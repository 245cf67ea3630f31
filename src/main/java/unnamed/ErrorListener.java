package unnamed;

/**
 * Told when an ErrorCollector gains an error or is cleared.
 */
public interface ErrorListener {
  /**
   * Called on the thread that added the error, outside any lock.
   */
  void onErrorAdded();

  void onErrorCleared();
}
