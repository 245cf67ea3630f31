/*
 * The tree counterpart of the table editor. getTreeCellEditorComponent records the EditableTree
 * and the node, then prepares the shared editor from the component that the tree's renderer
 * returns for the same row. The underscore hooks then forward text changes, stop, cancel, focus
 * and revalidation to that tree, so this call must come before any hook runs.
 */
package com.weldenex.ui.components.tree;

import com.weldenex.ui.components.node.NodeEditor;
import com.weldenex.ui.components.node.NodeRenderer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

import unnamed.EditableTree;
import unnamed.ColoredNode;
import unnamed.TreeItemNode;

public class SimpleNodeEditor extends NodeEditor implements TreeCellEditor {
  private EditableTree myTree;

  public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
    myTree = (EditableTree) tree;
    myNode = (ColoredNode) value;
    // The renderer is asked with hasFocus false, and its result is cast to NodeRenderer. This
    // means the tree must render editable nodes with a NodeRenderer.
    NodeRenderer renderer = (NodeRenderer) tree.getCellRenderer().getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, false);
    prepareEditor(renderer);
    return myComponent;
  }

  public boolean _setText(ColoredNode node, String text) {
    return myTree.setEditableText((TreeItemNode)node, text);
  }

  public boolean _isEditing() {
    return myTree.isEditing();
  }

  public void _cancelEditing() {
    myTree.cancelEditing();
  }

  public void _stopEditing() {
    myTree.stopEditing();
  }

  public void _requestFocus() {
    // Focus is requested through requestFocusInWindow on the underlying JTree, not requestFocus as
    // the table editor does.
    myTree.asJTree().requestFocusInWindow();
  }

  public void _revalidate() {
    myTree.revalidateAll();
  }
}
