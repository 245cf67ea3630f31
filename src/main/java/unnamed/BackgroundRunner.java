/*
 * Flushes the dialog's pending validation and completion on this worker thread, then on the Swing
 * event thread clears the validator's progress icon and runs the task.
 */
package unnamed;

import javax.swing.SwingUtilities;

public class BackgroundRunner extends Thread {

  public final Runnable task;
  public final OkCancelDialog dialog;

  public BackgroundRunner(final OkCancelDialog dialog, final Runnable task) {
    this.dialog = dialog;
    this.task = task;
  }

  public void run() {
    dialog.commitPending();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dialog.getValidator().resetProgressIcon();
        task.run();
      }
    });
  }
}
