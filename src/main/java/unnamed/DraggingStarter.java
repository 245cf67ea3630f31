/*
 * Decides whether a drag may begin at a point and builds its event.
 */
package unnamed;

import java.awt.Point;

public interface DraggingStarter {
    public boolean canStartDragging(DropAction action, Point point);
    public DragEvent createEventForNewDragging(DropAction action, Point point);
}
