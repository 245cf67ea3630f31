package unnamed;

/**
 * A change of a model element. ModelElement.Basic.execute sends it to the before-listeners, runs the
 * change, then sends it to the after-listeners; a modifying event marks the element modified.
 */
public class ModelElementEvent {
  private final boolean modifying;
  private ModelElement source;
  private Object target;
  /**
   * A new event starts on the before side. setBefore(false) turns it to the after side, which
   * toString shows.
   */
  private boolean before = true;
  private boolean inTypedDispatch;

  public ModelElementEvent() {
    this(true);
  }

  /**
   * modifying is fixed when the event is made. The no-argument constructor makes a modifying
   * event.
   */
  public ModelElementEvent(boolean modifying) {
    this.modifying = modifying;
  }

  public boolean isModifying() {
    return modifying;
  }

  public void setSource(ModelElement source) {
    this.source = source;
  }

  public void setTarget(Object target) {
    this.target = target;
  }

  public void setBefore(boolean before) {
    this.before = before;
  }

  public boolean isInTypedDispatch() {
    return inTypedDispatch;
  }

  public void setInTypedDispatch(boolean inTypedDispatch) {
    this.inTypedDispatch = inTypedDispatch;
  }

  public String toString() {
    return ClassNames.getShortName(getClass().getName()) + " source=" + source + " target=" + target + (before ? " before" : " after");
  }
}
