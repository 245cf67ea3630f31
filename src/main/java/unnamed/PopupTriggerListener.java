/*
 * A mouse listener that turns popup-trigger events into a single handlePopup call. Platforms
 * report the trigger on press, release or click, so all three callbacks check it and are final. A
 * trigger at the same point on the same component as the previous one is treated as a repeat and
 * ignored, and every trigger event is consumed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public abstract class PopupTriggerListener extends MouseAdapter {
    private MouseEvent lastEvent;

    public abstract void handlePopup(MouseEvent event);

    private void dispatchPopup(MouseEvent event) {
        if (!isRepeatEvent(event)) {
            handlePopup(event);
        }

        lastEvent = event;

        lastEvent.consume();
    }

    public final void mouseClicked(MouseEvent event) {
        if (event.isPopupTrigger()) {
            dispatchPopup(event);
        }
    }

    public final void mousePressed(MouseEvent event) {
        if (event.isPopupTrigger()) {
            dispatchPopup(event);
        }
    }

    public final void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
            dispatchPopup(event);
        }
    }

    public final void attachTo(JComponent component) {
        component.addMouseListener(this);
    }

    private boolean isRepeatEvent(MouseEvent event) {
        if (lastEvent == null) {
            return false;
        } else {
            return lastEvent.getComponent() == event.getComponent() && lastEvent.getPoint().equals(event.getPoint());
        }
    }
}
