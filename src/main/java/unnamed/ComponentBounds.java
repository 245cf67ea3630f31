/*
 * Holds a rectangle as a ComponentLocation origin, relative to some reference component, plus a
 * Dimension, and converts it to other coordinate spaces. The corner is derived from origin plus
 * size. The Rectangle getters keep the same size and map the origin into one component's
 * coordinates or into screen coordinates.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ComponentBounds {
    private Dimension size;
    private ComponentLocation origin;

    public ComponentBounds() {
        // By default the size is zero and the origin is point (0, 0) of a fresh JLabel that has no
        // parent.
        this(new ComponentLocation(new JLabel(), new Point()),
             new Dimension());
    }

    public ComponentBounds(ComponentLocation origin, Dimension size) {
        this.size = size;
        this.origin = origin;
    }

    public ComponentBounds(JComponent c) {
        // The parent is the reference because getBounds gives the location in the parent's
        // coordinates.
        this(new ComponentLocation(c.getParent(), c.getBounds().getLocation()),
             c.getBounds().getSize());
    }

    public ComponentBounds(Component c, Rectangle r) {
        this(new ComponentLocation(c, r.getLocation()), r.getSize());
    }

    public Dimension getSize() {
        return size;
    }

    public ComponentLocation getOrigin() {
        return origin;
    }

    /**
     * Example: origin (10, 20) with size 30x40 gives corner (40, 60), still relative to the same
     * component.
     */
    public ComponentLocation getCorner() {
        return new ComponentLocation(origin.getComponent(), new Point(
                                         origin.getLocation().x + size.width,
                                         origin.getLocation().y + size.height));
    }

    public Rectangle getBoundsIn(Component c) {
        return new Rectangle(getOrigin().getLocationIn(c), getSize());
    }

    public Rectangle getBounds() {
        return new Rectangle(getOrigin().getScreenLocation(), getSize());
    }

    public Component getComponent() {
        return getOrigin().getComponent();
    }

    public static ComponentBounds fromScreenRect(JComponent component,
            Rectangle bounds) {
        Point location = bounds.getLocation();
        // convertPointFromScreen changes the copied point in place, turning screen coordinates
        // into the component's own, so bounds itself is left unchanged.
        SwingUtilities.convertPointFromScreen(location, component);
        return new ComponentBounds(new ComponentLocation(component, location),
                                   bounds.getSize());
    }
}
