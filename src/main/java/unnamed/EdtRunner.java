package unnamed;

import javax.swing.SwingUtilities;

public class EdtRunner {

  interface Facade {

    ElementAction getAction();

    void execute();
  }

  public static void runOnEdt(final Facade facade) {
    ElementAction project = facade.getAction();
    // Without a processor, or with processing disabled, the work runs directly on the calling thread
    if (project.getProcessor() == null || EnvironmentFlags.isProcessingDisabled()) {
      facade.execute();
      return;
    }
    try {
      // Otherwise the work must run on the Swing event thread. It runs directly if already there,
      // or blocks the caller until invokeAndWait finishes.
      if (SwingUtilities.isEventDispatchThread()) {
        facade.execute();
      } else {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            facade.execute();
          }
        });
      }
    }
    catch (Exception e) {
      // invokeAndWait wraps failures from the work in InvocationTargetException, so the
      // RuntimeException's cause is that wrapper.
      throw new RuntimeException(e);
    }
  }
}
