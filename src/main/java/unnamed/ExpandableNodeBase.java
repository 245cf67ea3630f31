package unnamed;

import java.util.List;

/**
 * A node of the build flow tree showing one call element; init fills its presentation, on creation
 * and on each refresh.
 */
public abstract class ExpandableNodeBase extends ChildItem {
  private final AntCallElement element;

  public ExpandableNodeBase(ModelNode parent, AntCallElement element) {
    super(parent, element);
    this.element = element;
    // Called from the constructor, so an overriding init runs before the subclass's own fields are
    // set.
    init();
  }

  /**
   * Fills the presentation; true while the element is still in the flow.
   */
  public boolean init() {
    return element.isAttached();
  }

  public AntCallElement getNavigable() {
    return element;
  }

  public ModuleContext getElement() {
    return element;
  }

  @Override
  public boolean isExpandedByDefault() {
    // A node that can expand starts out expanded.
    return isExpandable();
  }

  public List getChildren() {
    return EMPTY_LIST;
  }

  /** A double click opens the call (Setup Target), which the flow panel does. */
  @Override
  public boolean isDoubleClickable() {
    return true;
  }

  @Override
  public boolean refresh() {
    // The presentation is filled again before the base refresh; init's result is ignored here.
    init();
    return super.refresh();
  }
}
