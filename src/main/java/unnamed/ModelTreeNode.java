package unnamed;

/**
 * A tree node showing a model element. A node that can be renamed is editable in the tree, and
 * the edited text renames the element.
 */
public abstract class ModelTreeNode extends TreeNodeBase {
  public ModelTreeNode(TreeNodeBase parent, ModelElement element) {
    super(parent, element);
  }

  /** The element whose problems the node shows. */
  public abstract ModelElement getPresentable();

  public boolean canRename() {
    return false;
  }

  public String getDisplayName() {
    return getPlainText();
  }

  public boolean rename(ColoredNode node, String newName) {
    return false;
  }

  /**
   * Editability follows canRename, and an edit comes back through mergeWith as a rename. By
   * default a node is neither editable nor renamed.
   */
  @Override
  public boolean isEditable() {
    return canRename();
  }

  @Override
  public String getTextValue() {
    return getDisplayName();
  }

  @Override
  public boolean mergeWith(ColoredNode node, String newName) {
    return rename(node, newName);
  }
}
