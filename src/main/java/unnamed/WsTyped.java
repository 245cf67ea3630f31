package unnamed;

/**
 * Listener of the changes of the bee model that change what its views show: elements added or
 * removed (ModelChangeEvent) and properties changed, such as a name or a path. onTypedChange gets
 * those; a listener that wants every change overrides onChange.
 */
public abstract class WsTyped implements ChangeHandler {
  public void onChange(ModelElementEvent event) {
    // Other event kinds are dropped here. A new kind reaches onTypedChange only if added to this
    // check.
    if (event instanceof ModelChangeEvent || event instanceof ElementPropertyEvent || event instanceof DescribedChangeEvent) {
      onTypedChange(event);
    }
  }

  /**
   * Does nothing by default.
   */
  public void onTypedChange(ModelElementEvent event) {
  }
}
