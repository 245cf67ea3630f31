/*
 * Window wrapper that places the concrete window type behind one set of operations. These cover
 * listener registration, sizing and placement, showing, hiding and disposing, focus and bringing
 * to front, modality, title and cursor. It also gives access to the content pane, root pane, owner
 * window and child components, so callers work with any window kind through this type alone.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * Abstract wrapper around a window.
 */
public abstract class FrameWrapper {
    /**
     * Every member is abstract and has no default, so a subclass must implement each operation.
     */
    public abstract void setEnabledState(boolean b);

    public abstract void addMouseListener(MouseListener listener);

    public abstract void addMouseMotionListener(MouseMotionListener mouseMotionListener);

    public abstract void addKeyListener(KeyListener listener);

    public abstract void pack();

    public abstract void show();

    public abstract void hide();

    public abstract Container getContentPane();

    public abstract Window getWindow();

    public abstract Window getOwnerWindow();

    public abstract JRootPane getRootPane();

    public abstract Dimension getSize();

    public abstract String getTitle();

    public abstract Dimension getPreferredSize();

    public abstract void setResizableState(boolean b);

    public abstract boolean isShowing();

    public abstract boolean isFocused();

    public abstract void setSize(int width, int height);

    public abstract void setTitle(String title);

    public abstract void requestFocus();

    public abstract void setModal(boolean b);

    public abstract Point getLocation();

    public abstract void setLocation(Point location);

    public abstract void moveTo(int x, int y);

    public abstract void toFront();

    public abstract void setContent(JComponent content);

    public abstract void dispose();

    public abstract void validate();

    public abstract void repaint();

    public abstract void reset();

    public abstract void setCursorType(Cursor cursor);

    public abstract Component[] getComponents();
}
