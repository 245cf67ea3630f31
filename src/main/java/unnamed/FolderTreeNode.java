/*
 * Folder node of a tree model that keeps its own child list, exposes it read-only, and reparents
 * nodes as they are added or removed. Each structural change recomputes the tree state, which
 * recurses into folder children, and addChild can also notify the tree model.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class FolderTreeNode extends TreeNodeBase {
  private ArrayListEx children = new ArrayListEx();

  public FolderTreeNode() {
    this(null);
  }

  public FolderTreeNode(final TreeNodeBase parent) {
    super(parent);
  }

  public FolderTreeNode(final TreeNodeBase parent, Object userObject) {
    super(parent, userObject);
    // userObject must not be null, since its text becomes the node name.
    setName(userObject.toString());
  }

  @Override
  public final List getChildren() {
    return children.getReadOnlyList();
  }

  public final TreeNodeBase addChild(TreeNodeBase new_child, boolean fire_event) {
    children.add(new_child);
    new_child.setParent(this);
    updateTreeState(true);
    if (fire_event) {
      // The event reports the root as the changed path, with no child indices.
      getTreeModel().fireTreeStructureChanged(this, new Object[]{getTreeModel().getRoot()}, new int[0], new Object[0]);
    }
    return new_child;
  }

  public final FolderTreeNode addFolder(String text, boolean fire_event) {
    return addFolderVisible(text, fire_event, true);
  }

  public final FolderTreeNode addFolderVisible(String text, boolean fire_event, final boolean expanded) {
    return addConfiguredFolder(text, fire_event, expanded, false, false);
  }

  /**
   * Builds an anonymous folder whose expanded, selectable and filter flags are set by the
   * arguments; addFolder and addFolderVisible both pass false for selectable and visible.
   */
  public final FolderTreeNode addConfiguredFolder(String text, boolean fire_event, final boolean expanded, final boolean selectable, final boolean visible) {
    return (FolderTreeNode)addChild(
            (new FolderTreeNode(null, text) {
              @Override
              public boolean isExpanded() {
                return expanded;
              }

              @Override
              public boolean isSelectable() {
                return selectable;
              }

              @Override
              public boolean isFilterApplicable() {
                return visible;
              }
            }).withName(text), fire_event).complete();
  }

  public final void removeChild(TreeNodeBase node, boolean fire_event) {
    if (children.remove(node)) {
      node.setParent(null);
      updateTreeState(true);
    }
  }

  @Override
  public void updateTreeState(final boolean fire_event) {
    super.updateTreeState(fire_event);
    // Only folder children are refreshed, and they always receive true; other children are left
    // unchanged.
    for (int i = 0; i < children.size(); i++) {
      TreeNodeBase node = (TreeNodeBase)children.get(i);
      if (node instanceof FolderTreeNode) {
        node.updateTreeState(true);
      }
    }
  }
}
