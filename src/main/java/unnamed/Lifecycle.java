package unnamed;

/**
 * Something started and stopped by its owner: the event queue's idle listeners, and components of
 * a container, which get the container's call context.
 */
public interface Lifecycle {
  void start();

  void stop();

  /**
   * By default the context is ignored and plain start is used.
   */
  default void startWith(ProjectWindow context) {
    start();
  }

  default void stopWith(ProjectWindow context) {
    stop();
  }
}
