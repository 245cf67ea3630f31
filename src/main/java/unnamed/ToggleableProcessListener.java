/*
 * Forwards process events to a delegate until disable is called, after which every event is
 * dropped; the exit event reaches the delegate at most once.
 */
package unnamed;

public class ToggleableProcessListener implements ProcessListener {
  private ProcessListener delegate;
  private boolean disabled = false;
  private boolean exited;

  public ToggleableProcessListener(ProcessListener delegate) {
    this.delegate = delegate;
  }

  public void onProcessStart(String command) {
    if (disabled) return;
    delegate.onProcessStart(command);
  }
  public void onOutputString(String text) {
    if (disabled) return;
    delegate.onOutputString(text);
  }

  public void onErrorString(String text) {
    if (disabled) return;
    delegate.onErrorString(text);
  }

  public void onException(Throwable exception) {
    if (disabled) return;
    delegate.onException(exception);
  }

  public void onExitProcess(final int exitCode) {
    if (disabled || exited) return;
    // The flag is set before the delegate is called, so a repeated or re-entrant exit call is
    // ignored.
    exited = true;
    delegate.onExitProcess(exitCode);
  }

  public void disable() {
    disabled = true;
  }
}
