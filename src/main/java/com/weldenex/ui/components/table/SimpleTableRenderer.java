/*
 * Draws TextNode table cells with the shared node renderer, taking the normal and selected
 * backgrounds from the table's color keys.
 */
package com.weldenex.ui.components.table;

import com.weldenex.ui.components.node.NodeRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import unnamed.TextNode;

public class SimpleTableRenderer extends NodeRenderer implements TableCellRenderer {
  public SimpleTableRenderer() {
    // The third key is null here, while the tree renderer passes a selection border color key.
    super("Table.background", "Table.selectionBackground", null);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    prepareComponent(table, (TextNode)value, isSelected, hasFocus, false);
    // The background always follows the table itself: its selection color when the cell is
    // selected, its plain background otherwise.
    setBg(myMainRenderer, true, isSelected ? table.getSelectionBackground() : table.getBackground());
    return this;
  }
}
