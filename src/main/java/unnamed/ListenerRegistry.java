package unnamed;

/**
 * Change listeners of an element, each with the dispatcher it is called through; a listener is
 * removed when its disposable is disposed.
 */
public interface ListenerRegistry {
  /**
   * Like addListener, but for the notification before the change.
   */
  void addBeforeListener(ChangeHandler listener, Dispatcher dispatch, Disposable detacher);

  void addListener(ChangeHandler listener, Dispatcher dispatch, Disposable detacher);

  void removeListener(ChangeHandler listener);
}
