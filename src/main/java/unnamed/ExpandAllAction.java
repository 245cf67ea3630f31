/*
 * Tree action whose enabled state mirrors the tree's isCollapsable, and which expands every node
 * of the given tree when performed.
 */
package unnamed;

public class ExpandAllAction extends DataKeys {
  public ExpandAllAction() {
    super("Expand All", "Expand all nodes of the selected tree", "/tree/expandAll.png");
  }

  public void update(FrameContext presentation, EditableTree tree) {
    presentation.setEnabled(tree.isCollapsable());
  }

  public void perform(EditableTree tree) {
    tree.expandAll();
  }
}
