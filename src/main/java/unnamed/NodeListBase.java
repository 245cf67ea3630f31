package unnamed;

import java.util.List;

/**
 * The installation layout tree's node of a folder: its children are the tree nodes of the layout
 * nodes in the folder, made by SourceNodeFactory.
 */
public abstract class NodeListBase extends ContextNode {
  private final NodeTree tree;

  public NodeListBase(ModelNode parent, ScopedNode fly, NodeTree tree) {
    super(parent, fly, tree);
    this.tree = tree;
  }

  public final NodeTree getTree() {
    return tree;
  }

  /**
   * The layout model the children's tree nodes are made in.
   */
  public final ScopedNode getChildContext() {
    // The same model this node was made with.
    return getFly();
  }

  /**
   * Final, so subclasses change the children through createChildren or getItems.
   */
  public final List computeChildren() {
    return createChildren();
  }

  public List createChildren() {
    return getItems();
  }

  /**
   * The tree nodes of the folder's children, in folder order.
   */
  public abstract List getItems();

  public ModelNode createChild(ModelNode parent, ScopedNode fly, Node node) {
    // Every child tree node is made by SourceNodeFactory.
    return SourceNodeFactory.create(parent, fly, node);
  }

  /**
   * Drops the children made so far; they are made again the next time they are asked for.
   */
  public final void clearChildren() {
    invalidateChildren(true);
  }

  /**
   * Shows the title in place of the folder's name; true, as refresh reports.
   */
  public final boolean setTitle(String title) {
    // The old text is cleared first, so the title replaces the folder's name rather than following
    // it.
    reset();
    appendText(title);
    // The icon still comes from the node's own presentation.
    setIconFrom(getNode().getPresentation());
    return true;
  }

  public boolean hasExtraChildren() {
    // True when the folder holds any node at all.
    return tree.getChildren().length > 0;
  }

  public boolean isSortable() {
    return true;
  }

  public boolean isFolder() {
    return true;
  }

  /**
   * The jar contents a folder brings along when dragged: none, the folder moves as a whole.
   */
  public ChildNode[] getSourceRoots() {
    return getChildren();
  }
}
