package unnamed;

import java.util.List;

/**
 * Tree node that shows a model element with its icon; activating the node navigates to the
 * element.
 */
public abstract class ItemNode extends ModelNode {
  /** An item has no children of its own. */
  protected List children = EMPTY_LIST;

  public ItemNode(ModelNode parent, ModelElement element) {
    super(parent, element);
    // The element's own presentation gives the name (a JDK's toString is a debug text).
    setPresentation(element.getPresentation());
  }

  public abstract ModelElement getElement();

  public abstract boolean onActivate();

  public boolean isDoubleClickable() {
    return true;
  }

  /** Shows the element where it is edited. */
  public void navigate(ItemNode node, ModelElement element, boolean requestFocus, boolean openInNewView) {
    // Only the element is used; node and openInNewView are ignored.
    element.navigateTo(requestFocus);
  }
}
