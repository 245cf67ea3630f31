/*
 * A JTable that draws and edits cells holding TextNode values itself, and leaves every other cell
 * to the stock JTable machinery. Each call sorts a cell by the runtime type of its value, so one
 * column can mix both kinds. Editing a TextNode cell skips JTable's editor lookup: startEditing
 * connects the shared editor to the facade and sets the editing fields directly. stopEditing and
 * cancelEditing first let the facade commit or discard, then reset those fields.
 */
package com.weldenex.ui.components.table;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.EdtUtils;
import unnamed.TableEditorFacade;
import unnamed.TextNode;

public class SimpleTable extends JTable {
  /**
   * The facade receives this table at construction, and every commit or cancel of a TextNode edit
   * passes through it.
   */
  private TableEditorFacade myEditorFacade = new TableEditorFacade(this);
  private SimpleTableRenderer myRenderer = new SimpleTableRenderer();
  private SimpleTableEditor myEditor = new SimpleTableEditor();

  public SimpleTable(SimpleTableModel model) {
    setModel(model);
  }

  /**
   * Chosen per cell: a TextNode value gets the shared renderer, and any other value falls back to
   * the default renderer lookup.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    return isColoredCell(row, column) ? myRenderer : super.getCellRenderer(row, column);
  }

  public SimpleTableModel getSimpleModel() {
    return (SimpleTableModel) getModel();
  }

  public boolean setEditableText(final TextNode textNode, String text, boolean deactivate)  {
    boolean result = textNode.mergeWith(textNode, text);
    if (deactivate) stopEditing();
    return result;
  }

  /**
   * Only upper bounds are checked. A TextNode cell without a text value is not refused here; it
   * continues to the default editing path.
   */
  public boolean editCellAt(int row, int column) {
    if (! (row < getRowCount() && column < getColumnCount())) return false;

    if (isColoredCell(row, column) && isEditable(row, column)) return startEditing(row, column);
    return super.editCellAt(row, column);
  }

  /**
   * Unlike the two-argument overload, this one refuses a non-editable TextNode cell outright and
   * never passes the event on.
   */
  public boolean editCellAt(int row, int column, EventObject object) {
    if (isColoredCell(row, column)) {
      if (isEditable(row, column)) return startEditing(row, column);
      return false;
    }
    return super.editCellAt(row, column, object);
  }

  /**
   * Reached only after isColoredCell has confirmed the value is a TextNode, so the cast holds.
   */
  private boolean isEditable(int row, int column) {
    return ((TextNode) getValueAt(row, column)).hasTextValue();
  }

  private boolean startEditing(int row, int column) {
    // Any edit already in progress is committed first, so only one editor is active at a time.
    stopEditing();
    getSelectionModel().clearSelection();
    getSelectionModel().setSelectionInterval(row, row);
    TextNode value = (TextNode) getValueAt(row, column);
    TableCellEditor editor = myEditor;
    JComponent component = (JComponent) editor.getTableCellEditorComponent(this, value, true, row, column);
    final Rectangle cellRect = getCellRect(row, column, true);
    myEditorFacade.startEditing(editor, component, cellRect);
    setEditingRow(row);
    setEditingColumn(column);
    setCellEditor(editor);
    // The editor component, row, column and cell editor are set by hand, as JTable.editCellAt
    // would set them, so isEditing and removeEditor treat this editor as active.
    editorComp = component;

    // Removing before adding keeps the table registered only once when the same editor instance is
    // reused for successive edits.
    editor.removeCellEditorListener(this);
    editor.addCellEditorListener(this);

    // Scrolling the cell rectangle into view goes through EdtUtils instead of being called
    // directly.
    EdtUtils.runOnEdtOrWait(new Runnable() {
      public void run() {
        scrollRectToVisible(cellRect);
      }
    }, false);

    return true;
  }

  private boolean isColoredCell(int row, int column) {
    Object value = getValueAt(row, column);
    return value instanceof TextNode;
  }

  public void cancelEditing() {
    myEditorFacade.cancelEditing();
    doStopEditing();
  }

  public void stopEditing() {
    // The facade commit runs before doStopEditing clears the table's editing fields.
    myEditorFacade.commit();
    doStopEditing();
  }

  private void doStopEditing() {
    // Resets the fields that startEditing set, back to the null and -1 values that JTable uses for
    // "not editing", then revalidates and repaints the table.
    editorComp = null;
    editingRow = -1;
    editingColumn = -1;
    cellEditor = null;
    revalidate();
    repaint();
  }

  /**
   * Visits every cell and refreshes only the TextNode values. A 2x2 model means four getValueAt
   * calls.
   */
  public void update() {
    for (int i = 0; i < getRowCount(); i++) {
      for (int j = 0; j < getColumnCount(); j++) {
        Object value = getValueAt(i, j);
        if (value instanceof TextNode) {
          ((TextNode) value).refresh();
        }
      }
    }
  }

  /**
   * Demo entry point with a two-by-two model whose first column holds TextNode.Text values, so
   * only that column uses the node renderer and editor. Setting the look and feel by class name
   * can throw the declared checked exceptions.
   */
  public static void main(String[] args) throws IllegalAccessException, UnsupportedLookAndFeelException, InstantiationException, ClassNotFoundException {
    UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");
    final JFrame frame = new JFrame();
    frame.getContentPane().setLayout(new BorderLayout());
    JPanel panel = new JPanel(new BorderLayout());
    final ArrayList texts = new ArrayList();
    texts.add(new TextNode.Text("One"));
    texts.add(new TextNode.Text("Two"));
    final ArrayList list = new ArrayList();
    list.add(new Boolean(true));
    list.add(new Boolean(false));
    SimpleTableModel model = new SimpleTableModel() {
      public int getRowCount() {
        return 2;
      }

      public int getColumnCount() {
        return 2;
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) return texts.get(rowIndex);
        return list.get(columnIndex);
      }
    };
    panel.add(new SimpleTable(model), BorderLayout.CENTER);
    frame.getContentPane().add(panel, BorderLayout.CENTER);
    frame.setBounds(200, 200, 400, 400);
    frame.show();
  }
}
