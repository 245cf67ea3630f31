package com.weldenex.ui.components.node;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import unnamed.ColoredNode;

/**
 * In-place editor of a node's text: the node's icon and a text field holding its text value.
 * Enter commits through the owner (_stopEditing), Escape cancels (_cancelEditing), and leaving
 * the field commits too. The owner-side hooks are implemented by the tree and table editors.
 */
public abstract class NodeEditor implements CellEditor {
  public ColoredNode myNode;
  public final JTextField myTextField = new JTextField();
  public final JComponent myComponent = new JPanel(new BorderLayout(2, 0));
  private final JLabel myIcon = new JLabel();
  private final List myListeners = new ArrayList();
  /**
   * Re-entry guard. Firing listeners or moving focus during a stop or cancel can cause a focus
   * loss or a nested stop or cancel, which then returns early.
   */
  private boolean myStopping;

  public NodeEditor() {
    myComponent.setOpaque(false);
    myComponent.add(myIcon, BorderLayout.WEST);
    myComponent.add(myTextField, BorderLayout.CENTER);
    // Enter and Escape are bound in the field's own input map, so they act while the field has
    // focus.
    myTextField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "nodeEditor.commit");
    myTextField.getActionMap().put("nodeEditor.commit", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        _stopEditing();
      }
    });
    myTextField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "nodeEditor.cancel");
    myTextField.getActionMap().put("nodeEditor.cancel", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        _cancelEditing();
        // After cancelling, focus is asked back for the owner so keyboard work continues there.
        _requestFocus();
      }
    });
    myTextField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // Temporary focus losses do not commit. A loss that happens while a stop is already
        // running does not commit either, and neither does one after the owner has stopped
        // editing.
        if (!e.isTemporary() && !myStopping && _isEditing()) _stopEditing();
      }
    });
  }

  /**
   * Copies the row's look from the renderer that drew it and loads the node's text value.
   */
  public void prepareEditor(NodeRenderer renderer) {
    myIcon.setIcon(renderer.getIconLabel().getIcon());
    // A hidden label takes no room, so BorderLayout also leaves out the 2-pixel gap for it.
    myIcon.setVisible(myIcon.getIcon() != null);
    myTextField.setFont(renderer.getTextRenderer().getFont());
    String value = myNode == null ? null : myNode.getTextValue();
    // A null node or a null text value is edited as an empty string.
    myTextField.setText(value == null ? "" : value);
    myTextField.selectAll();
    // Sets a border only when the field has none, so a look-and-feel border is kept.
    if (myTextField.getBorder() == null) myTextField.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
  }

  /**
   * Returns false to refuse the text. stopCellEditing then reports failure.
   */
  public abstract boolean _setText(ColoredNode node, String text);

  public abstract boolean _isEditing();

  public abstract void _cancelEditing();

  public abstract void _stopEditing();

  public abstract void _requestFocus();

  public abstract void _revalidate();

  public Object getCellEditorValue() {
    return myTextField.getText();
  }

  /**
   * Programmatic starts (no event) and double clicks may edit.
   */
  public boolean isCellEditable(EventObject event) {
    if (event == null) return true;
    // Single clicks never start editing. A null event comes from a programmatic start.
    return event instanceof MouseEvent && ((MouseEvent) event).getClickCount() >= 2;
  }

  public boolean shouldSelectCell(EventObject event) {
    return true;
  }

  /**
   * Hands the typed text to the node; a node that refuses it keeps the editor open.
   */
  public boolean stopCellEditing() {
    if (myStopping) return true;
    // A refused text returns false before any listener is told, so editing goes on. With no node,
    // the text is applied nowhere but editing still stops.
    if (myNode != null && !_setText(myNode, myTextField.getText())) return false;
    myStopping = true;
    try {
      fire(true);
      _revalidate();
      _requestFocus();
    } finally {
      // Reset in finally so a throwing listener does not leave the editor stuck in the stopping
      // state.
      myStopping = false;
    }
    return true;
  }

  public void cancelCellEditing() {
    if (myStopping) return;
    myStopping = true;
    try {
      fire(false);
    } finally {
      myStopping = false;
    }
  }

  private void fire(boolean stopped) {
    ChangeEvent event = new ChangeEvent(this);
    // Listeners are copied first, so one that removes itself during the event does not disturb the
    // loop.
    CellEditorListener[] listeners = (CellEditorListener[]) myListeners.toArray(new CellEditorListener[myListeners.size()]);
    for (int i = 0; i < listeners.length; i++) {
      if (stopped) listeners[i].editingStopped(event);
      else listeners[i].editingCanceled(event);
    }
  }

  public void addCellEditorListener(CellEditorListener listener) {
    // Adding a listener twice is ignored, so each listener is told once per event.
    if (!myListeners.contains(listener)) myListeners.add(listener);
  }

  public void removeCellEditorListener(CellEditorListener listener) {
    myListeners.remove(listener);
  }
}
