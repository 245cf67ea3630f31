package unnamed;

/**
 * Callback that receives a value.
 */
public interface ValueCallback {
  /**
   * May receive null; this interface places no restriction on the value.
   */
  void accept(Object value);
}
