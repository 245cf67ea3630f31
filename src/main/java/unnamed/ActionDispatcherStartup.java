/*
 * Runs on the event thread after the dispatcher pushes its queue, and installs the shared
 * thread-local only if none exists yet.
 */
package unnamed;

public class ActionDispatcherStartup implements Runnable {
  public final ActionDispatcher dispatcher;

  public ActionDispatcherStartup(ActionDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  public void run() {
    if (ActionDispatcher.getThreadLocal() == null) {
      ActionDispatcher.setThreadLocal(new OwnerThreadLocal(this));
    }
  }
}
