package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * In-window drag and drop between registered components. A drag starts when the mouse moves a
 * few pixels with the button held over a drag source that agrees to start; the targets under the
 * pointer are then asked (Selectable.isSelected) whether they take the drop and are told when the
 * pointer leaves them (setSelected) and when the drag ends (clearSelection). Releasing over a
 * target that accepted runs the drop handler the target put on the event.
 */
public class DnDRegistry {
    /**
     * Movement below 4 pixels on both axes is not a drag. From a press at (10, 10), (13, 12) is
     * ignored and (14, 10) starts one.
     */
    private static final int DRAG_THRESHOLD = 4;
    private static final DnDRegistry INSTANCE = new DnDRegistry();

    private final Map sources = new HashMap();
    private final Map targets = new HashMap();

    public static DnDRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The listener goes on the component itself; the map only answers isDragSource.
     */
    public void registerDragSource(DraggingStarter starter, JComponent component) {
        sources.put(component, starter);
        SourceListener listener = new SourceListener(starter, component);
        component.addMouseListener(listener);
        component.addMouseMotionListener(listener);
    }

    public void registerDropTarget(Selectable target, JComponent component) {
        targets.put(component, target);
    }

    public void registerSource(DraggingStarter starter, JComponent component) {
        registerDragSource(starter, component);
    }

    public void registerTarget(Selectable target, JComponent component) {
        registerDropTarget(target, component);
    }

    public boolean isDragSource(JComponent component) {
        return sources.containsKey(component);
    }

    /**
     * The registered target component at or above the given component, or null.
     */
    public JComponent findTargetComponent(Component component) {
        // Walks up the parents, so any component inside a target counts as that target.
        for (Component c = component; c != null; c = c.getParent()) {
            if (targets.containsKey(c)) return (JComponent) c;
        }
        return null;
    }

    public Selectable getTarget(JComponent component) {
        return (Selectable) targets.get(component);
    }

    private class SourceListener extends MouseAdapter {
        private final DraggingStarter starter;
        private final JComponent source;
        private Point origin;
        private DragEvent event;
        private JComponent currentTarget;
        private Cursor savedCursor;

        SourceListener(DraggingStarter starter, JComponent source) {
            this.starter = starter;
            this.source = source;
        }

        public void mousePressed(MouseEvent e) {
            // Only the left button arms a drag, and any press drops the drag event left from
            // before.
            origin = SwingUtilities.isLeftMouseButton(e) ? e.getPoint() : null;
            event = null;
        }

        public void mouseDragged(MouseEvent e) {
            if (origin == null) return;
            if (event == null) {
                if (Math.abs(e.getX() - origin.x) < DRAG_THRESHOLD && Math.abs(e.getY() - origin.y) < DRAG_THRESHOLD) return;
                DropAction action = DropAction.ADD;
                // A refused start, or no event from the starter, disarms until the next press.
                if (!starter.canStartDragging(action, origin)) {
                    origin = null;
                    return;
                }
                event = starter.createEventForNewDragging(action, origin);
                if (event == null) {
                    origin = null;
                    return;
                }
                // The cursor is saved once, at the start, and put back on release.
                savedCursor = source.getCursor();
            }
            dragOver(e);
            // Consumed so the source's other listeners do not act on a drag in progress.
            e.consume();
        }

        public void mouseReleased(MouseEvent e) {
            if (event == null) {
                origin = null;
                return;
            }
            // A last update lets the target answer for the release point.
            dragOver(e);
            DragEvent finished = event;
            JComponent target = currentTarget;
            // The state is cleared before the drop handler runs.
            event = null;
            origin = null;
            currentTarget = null;
            source.setCursor(savedCursor);
            if (target != null) {
                Selectable selectable = getTarget(target);
                // The target is told the drag ended whether or not the drop is taken.
                selectable.clearSelection();
                if (finished.isDropPossible() && finished.getDropHandler() != null) {
                    finished.getDropHandler().handle(finished);
                }
            }
            e.consume();
        }

        private void dragOver(MouseEvent e) {
            Point onScreen = e.getPoint();
            SwingUtilities.convertPointToScreen(onScreen, source);
            JComponent target = findTargetComponent(componentAt(onScreen));
            if (currentTarget != null && currentTarget != target) {
                // The target being left is told while the event still holds its answer, before the
                // reset.
                getTarget(currentTarget).setSelected(event);
            }
            currentTarget = target;
            // Without the reset an earlier target's acceptance would carry over; over no target
            // the drop stays impossible.
            event.resetAnswer();
            if (target != null) {
                Point local = new Point(onScreen);
                SwingUtilities.convertPointFromScreen(local, target);
                event.setPoint(local);
                getTarget(target).isSelected(event);
            }
            Cursor cursor = event.isDropPossible() ? event.getAction().getDropCursor() : event.getAction().getNoDropCursor();
            source.setCursor(cursor);
            // The message is never null, since the event stores null as an empty message.
            source.setToolTipText(event.getMessage().length() > 0 ? event.getMessage() : null);
        }

        private Component componentAt(Point onScreen) {
            Window window = SwingUtilities.getWindowAncestor(source);
            // A source outside any window has no target.
            if (window == null) return null;
            Container root = window instanceof RootPaneContainer ? ((RootPaneContainer) window).getRootPane() : window;
            Point p = new Point(onScreen);
            SwingUtilities.convertPointFromScreen(p, root);
            // The screen point is converted into the root's coordinates before the hit test.
            return SwingUtilities.getDeepestComponentAt(root, p.x, p.y);
        }
    }
}
