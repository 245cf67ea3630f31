/*
 * Base for queued jobs that act on one ModelElement through that element's CaretModel processor.
 * The constructor looks up the processor from the element. dispatch hands the job to the
 * processor's schedule at most once, and the dispatched and frozen flags turn later calls into
 * no-ops. Subclasses supply process and describe, and the identity objects passed to QueuedJob
 * identify the job.
 */
package unnamed;

import java.util.Arrays;

public abstract class ElementAction extends QueuedJob {
  private ModelElement element;
  private CaretModel processor;
  private boolean pinned;
  private boolean dispatched;
  private boolean frozen;

   // identity, if not set => action is unique
  public ElementAction(ModelElement element, int id, Object[] identity) {
    // A non-null element without a processor fails with IllegalStateException, while a null
    // element leaves processor null.
    super(identity, id);
    this.element = element;
    if (this.element != null) {
      processor = element.getProcessor();
      if (processor == null) {
        throw new IllegalStateException("Action processor is not found for element=" + this.element.getClass().getName() + ":" + this.element);
      }
    }
  }

  public ElementAction(ModelElement element, int id) {
    // Each instance gets its own new UniqueIdentity as its only identity object.
    this(element, id, new Object[]{new UniqueIdentity()});
  }

  public ElementAction(ModelElement element, int id, String name) {
    this(element, id, new Object[]{name});
  }

  public abstract void process(NodeVisitor v);

  public abstract String describe();

  public final void dispatchNow() {
    dispatchAt(0);
  }

  public final void schedule() {
    dispatchNow();
  }

  /** The pages' name for schedule. */
  public final void start() {
    dispatchNow();
  }

  public final void dispatchAt(long time) {
    dispatch(time);
  }

  public void dispatch(long time) {
    // A frozen action is skipped but stays undispatched, so it can still be sent once
    // setFrozen(false) is called.
    if (dispatched) return;
    if (frozen) return;
    assert element != null;
    getProcessor().schedule(this, time);
    dispatched = true;
  }

  public final ElementAction pin() {
    pinned = true;
    return this;
  }

  /** The opener's name for pin: the action always waits in the processor's queue. */
  public final ElementAction inBackground() {
    return pin();
  }

  public final boolean isPinned() {
    return pinned;
  }

  public final CaretModel getProcessor() {
    return processor;
  }

  public final ModelElement getElement() {
    return element;
  }

  @Override
  public String toString() {
    return "[" + describe() + "] " + getClass().getName() + " identity=" + Arrays.asList(getObjects());
  }

  /**
   * While frozen, calls to dispatch are ignored.
   */
  public final void setFrozen(boolean value) {
    frozen = value;
  }

}
