/*
 * Receives mouse events forwarded to it for handling.
 */
package unnamed;

import java.awt.event.MouseEvent;

public interface MouseHandler {
    void handleMouse(MouseEvent event);
}
