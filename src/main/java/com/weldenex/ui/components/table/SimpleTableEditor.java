/*
 * Adapts the shared node editor to JTable. Each underscore hook that the base editor calls is
 * forwarded to the SimpleTable captured by the last getTableCellEditorComponent call. That call
 * must happen first, because every hook dereferences myTable.
 */
package com.weldenex.ui.components.table;

import com.weldenex.ui.components.node.NodeEditor;
import com.weldenex.ui.components.node.NodeRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import unnamed.ColoredNode;
import unnamed.TextNode;
import unnamed.Theme;

public class SimpleTableEditor extends NodeEditor implements TableCellEditor {
  private SimpleTable myTable;

  public void _stopEditing() {
    myTable.stopEditing();
  }

  public void _requestFocus() {
    myTable.requestFocus();
  }

  public void _revalidate() {
    myTable.revalidate();
  }

  /**
   * Passes false so that setting the text does not end the edit.
   */
  public boolean _setText(ColoredNode node, String text) {
    return myTable.setEditableText((TextNode) node, text, false);
  }

  public boolean _isEditing() {
    return myTable.isEditing();
  }

  public void _cancelEditing() {
    myTable.cancelEditing();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // The text field's border is removed only when the look and feel is not customized.
    if (! Theme.LaF.isCustomized()) {
      myTextField.setBorder(null);
    }
    myTable = (SimpleTable) table;
    myNode = (TextNode) value;

    // The editor is prepared from the renderer of the same cell. For a TextNode cell that renderer
    // is the table's SimpleTableRenderer, so the cast holds.
    prepareEditor((NodeRenderer) table.getCellRenderer(row, column));
    return myComponent;
  }
}
