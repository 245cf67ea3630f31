/*
 * Thread whose run only sleeps five seconds (5000 ms) and prints the stack trace if interrupted;
 * it holds the AsyncProgress given at construction.
 */
package unnamed;

import com.weldenex.ui.components.AsyncProgress;

public class ProgressDelayThread extends Thread {
  @Override
  public void run() {
    try {
      Thread.sleep(5000L);
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  public final AsyncProgress progress;

  public ProgressDelayThread(AsyncProgress progress) {
    super();
    this.progress = progress;
  }
}
