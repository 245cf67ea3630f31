/*
 * A table model base: a TextNode cell is editable exactly when the node has a text value.
 * Subclasses decide only for other cells, through _isCellEditable, which defaults to read-only.
 */
package com.weldenex.ui.components.table;

import javax.swing.table.AbstractTableModel;

import unnamed.TextNode;

public abstract class SimpleTableModel extends AbstractTableModel {
  /**
   * Final so that subclasses cannot override the TextNode rule.
   */
  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    Object value = getValueAt(rowIndex, columnIndex);
    if (value instanceof TextNode) {
      return ((TextNode)value).hasTextValue();
    }
    else {
      return _isCellEditable(rowIndex, columnIndex);
    }
  }

  public boolean _isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
}
