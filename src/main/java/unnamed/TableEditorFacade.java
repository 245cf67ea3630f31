package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Shows a cell editor component floating over its owner (a tree or a table) at the edited cell's
 * bounds, and takes it away again.
 */
public class TableEditorFacade {
    private final JComponent owner;
    private CellEditor editor;
    private JComponent component;

    public TableEditorFacade(JComponent owner) {
        this.owner = owner;
    }

    public void startEditing(CellEditor editor, JComponent component, Rectangle bounds) {
        // Only one editor shows at a time; a previous one is removed without its value being read.
        if (this.component != null) stopEditing();
        this.editor = editor;
        this.component = component;
        // Copied so that widening does not change the caller's rectangle.
        Rectangle r = new Rectangle(bounds);
        // The editor stretches to the owner's right edge, so long texts stay visible while typed.
        r.width = Math.max(r.width, owner.getWidth() - r.x);
        // With x 40 and width 100 in an owner 300 wide, the editor gets width 260; a cell that is
        // already wider keeps its own width.
        component.setBounds(r);
        owner.add(component);
        component.validate();
        owner.repaint();
        // Focus goes to the first text field inside the editor, so typing lands in it at once.
        Component focus = findTextComponent(component);
        (focus != null ? focus : component).requestFocusInWindow();
    }

    /**
     * Takes the editor component off the owner; the editor's value is not read.
     */
    public void stopEditing() {
        if (component == null) return;
        JComponent removed = component;
        // The fields are cleared before removal, so a call made again during removal finds no
        // component and returns at the guard.
        component = null;
        editor = null;
        owner.remove(removed);
        owner.repaint();
        // Focus goes back to the owner, because the focused editor component is gone.
        owner.requestFocusInWindow();
    }

    /**
     * Tells the editor to drop its value, then takes the component away.
     */
    public void cancelEditing() {
        if (editor != null) editor.cancelCellEditing();
        stopEditing();
    }

    /**
     * Tells the editor to store its value; an editor that refuses the value is cancelled. The
     * component is taken away in both cases.
     */
    public void commit() {
        // stopCellEditing returns false when the editor refuses its value.
        if (editor != null && !editor.stopCellEditing()) editor.cancelCellEditing();
        stopEditing();
    }

    public boolean isEditing() {
        return component != null;
    }

    public void setText(String text) {
        // Does nothing when no editor shows or the editor holds no text component.
        JTextComponent field = findTextComponent(component);
        if (field != null) field.setText(text);
    }

    /**
     * Depth first: returns the first text component found in child order, or null for a null
     * component.
     */
    private static JTextComponent findTextComponent(Component c) {
        if (c instanceof JTextComponent) return (JTextComponent) c;
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                JTextComponent found = findTextComponent(children[i]);
                if (found != null) return found;
            }
        }
        return null;
    }
}
