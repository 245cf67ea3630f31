/*
 * Answers a tree's questions on scrolling state and on moving a tooltip between two points.
 */
package unnamed;

import java.awt.Point;

public interface TreeHost {

    boolean isScrollingNow();
    boolean isTooltipRelocationNeeded(Point p1, Point p2);
}
