package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * A point in the coordinates of a component, which can be re-expressed on the screen or in
 * another component's coordinates.
 */
public class ComponentLocation {
    private final Component component;
    private final Point location;

    public ComponentLocation(Component component, Point location) {
        this.component = component;
        this.location = location;
    }

    public Component getComponent() {
        return component;
    }

    public Point getLocation() {
        return location;
    }

    public Point getScreenLocation() {
        // Copied so that converting to screen does not change the stored location.
        Point p = new Point(location);
        // A null or hidden component leaves the point in the component's own coordinates, because
        // conversion to the screen needs it showing.
        if (component != null && component.isShowing()) SwingUtilities.convertPointToScreen(p, component);
        return p;
    }

    public Point getLocationIn(Component other) {
        return SwingUtilities.convertPoint(component, location, other);
    }
}
