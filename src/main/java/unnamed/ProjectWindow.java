/*
 * Window contract for a project view that collects errors and warnings, shows progress and can be
 * shown, hidden, laid out and disposed. The default methods map progress-style calls onto the
 * inherited view callbacks.
 */
package unnamed;

public interface ProjectWindow extends ViewCallbacks, Disposable {

  public void logError(String source, String message);

  public void logError(String message);

  public void logError(String source, Throwable exception);

  public void logError(String source, String message, Throwable detail);

  public void logWarning(String source, String message);

  public void logWarning(String message);

  public void logWarning(String source, Throwable exception);

  public void logWarning(String source, String message, Throwable detail);

  boolean hasErrors();

  CallMessage[] getErrors();

  boolean hasWarnings();

  public CallMessage[] getWarnings();

  void show();

  void hide();

  void dispose();

  void runLater(Runnable afterInit);

  void setModel(CallErrorListener errors);

  CallErrorListener getModel();

  public void setVisible(boolean visible);

  public boolean isVisible();

  public void pack();

  public void relayout();

  public boolean isDisposed();

  /**
   * Shows the text as the progress message.
   */
  default void setProgressText(String text) {
    onTextChanged(text);
  }

  /**
   * setText, setStatusText and setStatus all reach the same onTextChanged callback as
   * setProgressText, so they behave identically unless overridden.
   */
  default void setText(String text) {
    onTextChanged(text);
  }

  default void setStatusText(String text) {
    onTextChanged(text);
  }

  default void setStatus(String text) {
    onTextChanged(text);
  }

  /**
   * Records the message through the one-argument logError rather than displaying it directly.
   */
  default void showError(String message) {
    logError(message);
  }

  /**
   * The progress counts from min to max from now on; setProgress moves it, done ends the counting.
   */
  default void setRange(int min, int max) {
    onRangeChanged(min, max);
  }

  default void setProgress(int value) {
    onIndexChanged(value);
  }

  /**
   * Ends the progress by triggering onRefresh.
   */
  default void done() {
    onRefresh();
  }

}
