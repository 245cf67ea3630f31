package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Puts a dispatcher in front of a component's mouse listeners, so preprocessors see every mouse
 * event before the look and feel does and can consume it. reinstall() must be called after the
 * component's UI changes, since the new UI adds its listeners behind the dispatcher.
 */
public class DnDEnabler {
    public interface Owner {
        JComponent getDnDComponent();

        boolean isOverSelection(Point point);
    }

    private final Owner owner;
    private final List preprocessors = new ArrayList();
    private final List motionPreprocessors = new ArrayList();
    private final Dispatcher dispatcher = new Dispatcher();

    public DnDEnabler(Owner owner) {
        this.owner = owner;
        reinstall();
    }

    /**
     * Moves the dispatcher back to the front of the component's listener lists.
     */
    public void reinstall() {
        JComponent c = owner.getDnDComponent();
        // Removed first so the dispatcher is never registered twice.
        c.removeMouseListener(dispatcher);
        c.removeMouseMotionListener(dispatcher);
        // The current listeners are taken off and added back behind the dispatcher, keeping their
        // order.
        MouseListener[] listeners = c.getMouseListeners();
        MouseMotionListener[] motionListeners = c.getMouseMotionListeners();
        for (int i = 0; i < listeners.length; i++) c.removeMouseListener(listeners[i]);
        for (int i = 0; i < motionListeners.length; i++) c.removeMouseMotionListener(motionListeners[i]);
        c.addMouseListener(dispatcher);
        c.addMouseMotionListener(dispatcher);
        for (int i = 0; i < listeners.length; i++) c.addMouseListener(listeners[i]);
        for (int i = 0; i < motionListeners.length; i++) c.addMouseMotionListener(motionListeners[i]);
    }

    /**
     * With listenToMotion a listener that is also a MouseMotionListener gets the motion events too.
     */
    public void addPreprocessor(MouseListener listener, boolean listenToMotion) {
        preprocessors.add(listener);
        // Without listenToMotion, or for a listener that is not a MouseMotionListener, only
        // button, enter and exit events are passed on.
        if (listenToMotion && listener instanceof MouseMotionListener) motionPreprocessors.add(listener);
    }

    /**
     * A press over the selection of a drag source may start a drag of the whole selection, so the
     * selection must not be reset by it.
     */
    public boolean isDragStart(MouseEvent e) {
        JComponent c = owner.getDnDComponent();
        // False for a component not registered as a drag source, whatever the pointer position.
        return DnDRegistry.getInstance().isDragSource(c) && owner.isOverSelection(e.getPoint());
    }

    private class Dispatcher implements MouseListener, MouseMotionListener {
        public void mouseClicked(MouseEvent e) {
            // Preprocessors run in the order they were added; once one consumes the event, the
            // rest are skipped.
            for (int i = 0; i < preprocessors.size() && !e.isConsumed(); i++) ((MouseListener) preprocessors.get(i)).mouseClicked(e);
        }

        public void mousePressed(MouseEvent e) {
            for (int i = 0; i < preprocessors.size() && !e.isConsumed(); i++) ((MouseListener) preprocessors.get(i)).mousePressed(e);
        }

        public void mouseReleased(MouseEvent e) {
            for (int i = 0; i < preprocessors.size() && !e.isConsumed(); i++) ((MouseListener) preprocessors.get(i)).mouseReleased(e);
        }

        public void mouseEntered(MouseEvent e) {
            for (int i = 0; i < preprocessors.size() && !e.isConsumed(); i++) ((MouseListener) preprocessors.get(i)).mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            for (int i = 0; i < preprocessors.size() && !e.isConsumed(); i++) ((MouseListener) preprocessors.get(i)).mouseExited(e);
        }

        public void mouseDragged(MouseEvent e) {
            // Only preprocessors added with listenToMotion get motion events.
            for (int i = 0; i < motionPreprocessors.size() && !e.isConsumed(); i++) ((MouseMotionListener) motionPreprocessors.get(i)).mouseDragged(e);
        }

        public void mouseMoved(MouseEvent e) {
            for (int i = 0; i < motionPreprocessors.size() && !e.isConsumed(); i++) ((MouseMotionListener) motionPreprocessors.get(i)).mouseMoved(e);
        }
    }
}
