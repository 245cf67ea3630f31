/*
 * Runnable built by setVisibleStates with the save frame and exit flag. When run, and only if the
 * frame is no longer visible, it schedules a ShutdownTask on the container's processor and passes
 * this task along.
 */
package unnamed;

public class SaveWaitTask implements Runnable {
  public final ProjectWindow frame;
  public final boolean exit;
  public final AbstractApplication application;

  public SaveWaitTask(AbstractApplication application, ProjectWindow frame, boolean exit) {
    this.application = application;
    this.frame = frame;
    this.exit = exit;
  }

  public void run() {
    // Integer.MAX_VALUE is passed as the last argument to ShutdownTask.
    if (!frame.isVisible())
      application.getRoot().getProcessor().schedule(new ShutdownTask(this, application.getRoot(), Integer.MAX_VALUE));
  }
}
