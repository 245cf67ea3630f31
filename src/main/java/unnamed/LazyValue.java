package unnamed;

/**
 * A value computed from a model element and kept until the element (or, when asked, the root of
 * its tree) is modified, or until refresh is called.
 */
public abstract class LazyValue {
  private final ModelElement owner;
  private final boolean trackRoot;
  private Object value;
  private boolean computed;
  private long stamp;

  public LazyValue(ModelElement owner) {
    this(owner, false);
  }

  public LazyValue(ModelElement owner, boolean trackRoot) {
    this.owner = owner;
    this.trackRoot = trackRoot;
  }

  public abstract Object compute();

  public final Object get() {
    long current = currentStamp();
    // A compute result of null is kept too; the computed flag, not the value, decides whether to
    // compute again.
    if (!computed || current != stamp) {
      value = compute();
      stamp = current;
      computed = true;
    }
    return value;
  }

  public final void refresh() {
    // The next get computes again, whatever the stamp says.
    computed = false;
    value = null;
  }

  private long currentStamp() {
    ModelElement element = owner;
    // Compares the stamp of the tree's root instead of the owner's own stamp.
    if (trackRoot) {
      while (element.getParentElement() != null) {
        element = element.getParentElement();
      }
    }
    return element.getModificationStamp();
  }
}
