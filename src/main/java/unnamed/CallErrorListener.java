package unnamed;

/**
 * Told about each error logged to a call context, with the context it was logged to.
 */
public interface CallErrorListener {
  /**
   * Called once per error, with the window of the context it was logged to.
   */
  void report(ProjectWindow window, String title, String message, Throwable error);
}
