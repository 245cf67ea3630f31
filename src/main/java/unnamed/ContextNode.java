package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the installation layout tree that stands for one layout node (folder, jar, copied file
 * or library): it shows the node's name, icon and problems, renames the node in place where the
 * node may be renamed, and drags the selected layout nodes so they can be moved to another folder.
 */
public abstract class ContextNode extends DeletableNode {
  protected static final List emptyList = EMPTY_LIST;

  private final ScopedNode fly;

  public ContextNode(ModelNode parent, ScopedNode fly, Node node) {
    super(parent, node);
    this.fly = fly;
  }

  public ContextNode(ModelNode parent, ScopedNode fly, PathContext context) {
    this(parent, fly, (Node) context);
  }

  public final ScopedNode getFly() {
    return fly;
  }

  public boolean refresh() {
    // Rewrites the presentation from the layout node on every call and always returns true.
    DiagnosticNode.writePresentation(this, getNode(), true, false);
    return true;
  }

  /**
   * The root folder has no name of its own and a library is named after the library it refers to.
   */
  public boolean isRenamable() {
    return getNode().getParentFolder() != null && !getNode().isPathReference();
  }

  public boolean canRename() {
    return isRenamable();
  }

  public boolean isEditable() {
    return canRename();
  }

  public String getTextValue() {
    return getNode().getName();
  }

  /**
   * Renames the layout node to the text typed in the tree; an empty name is refused and keeps the
   * editor open.
   */
  public boolean mergeWith(ColoredNode otherNode, String newTextValue) {
    // Null counts as empty, and surrounding spaces are trimmed before the empty check.
    final String name = newTextValue == null ? "" : newTextValue.trim();
    if (name.length() == 0 || !canRename()) return false;
    final BaseNode node = (BaseNode) getNode();
    // An unchanged name schedules no write, but the method still returns true, as for a real
    // rename.
    if (!name.equals(node.getName())) {
      // The rename is only scheduled, so getName may still give the old name right after this
      // returns.
      new WriteAction.Awt(node) {
        public void execute() {
          node.setName(name);
        }
      }.schedule();
    }
    return true;
  }

  /**
   * The layout nodes of the selected rows, other than the root folder, are dragged to be moved.
   */
  public ItemPartition filterItems(List selection) {
    List moved = new ArrayList();
    List rows = new ArrayList();
    List others = new ArrayList();
    for (int i = 0; i < selection.size(); i++) {
      ModelNode row = (ModelNode) selection.get(i);
      // The root folder and rows of other types go to others, so they are never dragged.
      if (row instanceof ContextNode && ((ContextNode) row).getNode().getParentFolder() != null) {
        Node node = ((ContextNode) row).getNode();
        // A node shown by several selected rows is dragged once, but every such row is kept in
        // rows.
        if (!moved.contains(node)) moved.add(node);
        rows.add(row);
      } else {
        others.add(row);
      }
    }
    return new ItemPartition(new DragEvent(DropAction.MOVE, new TypedArray(moved, BaseNode.class)), rows, others);
  }
}
