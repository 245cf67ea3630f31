package unnamed;

/**
 * Something started and stopped by its owner: the event queue's idle listeners, and components of
 * a container, which get the container's call context.
 */
public interface Lifecycle {
  void start();

  void stop();

  default void start2(ProjectWindow context) {
    start();
  }

  default void stop2(ProjectWindow context) {
    stop();
  }
}
