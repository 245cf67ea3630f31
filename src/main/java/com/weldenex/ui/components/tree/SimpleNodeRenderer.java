/*
 * A tree cell renderer. TreeItemNode values are drawn by the shared node renderer, which paints
 * selection only when the tree allows it; any other value is shown as plain text in a separate
 * label. Each instance registers itself with TreeRendererRegistry when constructed.
 */
package com.weldenex.ui.components.tree;

import com.weldenex.ui.components.node.NodeRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import unnamed.EditableTree;
import unnamed.Theme;
import unnamed.TreeItemNode;
import unnamed.TreeRendererRegistry;

public class SimpleNodeRenderer extends NodeRenderer implements TreeCellRenderer {
  private JLabel myEmptyRenderer = new JLabel();

  public SimpleNodeRenderer() {
    super(null, null, "Tree.selectionBorderColor");

    TreeRendererRegistry.register(this);
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    if (!(value instanceof TreeItemNode)) {
      // String concatenation turns a null value into the text "null" instead of throwing.
      myEmptyRenderer.setText(value + "");
      return myEmptyRenderer;
    }

    // The cast means this renderer works only on a SimpleTreeImpl. A selected row still draws
    // unselected when that tree has selection painting switched off.
    boolean shouldPaintSelection = ((SimpleTreeImpl) tree).isPaintSelection() && selected;

    TreeItemNode node = (TreeItemNode) value;
    prepareComponent(tree, node, shouldPaintSelection, hasFocus, leaf);
    setSelectionBg((EditableTree) tree, node, shouldPaintSelection);

    return this;
  }

  /**
   * The default color is the look and feel's tree selection background. It changes to the drop
   * color only when a drop path is active and enabled, this node's path equals the drop path, and
   * the node is selected. highlightCustom becomes true only inside a branch that already needs
   * selected, so it always ends equal to selected.
   */
  public void setSelectionBg(EditableTree tree, TreeItemNode node, boolean selected) {
    boolean highlightCustom = selected;
    Color color = UIManager.getColor("Tree.selectionBackground");
    SimpleTreeImpl impl = (SimpleTreeImpl) tree;
    if (impl.isDropPathActive() && impl.isDropEnabled()) {
      if (node.getTreePath().equals(impl.getDropPath()) && selected) {
        highlightCustom = true;
        color = Theme.Defaults.getDropColor();
      }
    }
    setBg(myMainRenderer, highlightCustom, color);
  }
}
