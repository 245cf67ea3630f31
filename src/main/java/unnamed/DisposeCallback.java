package unnamed;

/**
 * Told when a pooled object is given back, so it can be reset for its next user.
 */
public interface DisposeCallback {
  /**
   * value is the object being given back to the pool.
   */
  void onDispose(Object value);
}
