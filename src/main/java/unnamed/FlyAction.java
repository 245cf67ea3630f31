package unnamed;

/**
 * A drop operation of the installation layout tree: AwtElementAction under the name the tree's
 * drop operations use, run as a write action on the layout model.
 */
public abstract class FlyAction extends AwtElementAction {
  public FlyAction(ModelElement element) {
    // Only passes the element on; each subclass supplies the drop's work.
    super(element);
  }
}
