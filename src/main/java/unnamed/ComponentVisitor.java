package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * Visits a component and all its descendants, parents before children, as soon as it is
 * created; visit returning true stops the walk.
 */
public abstract class ComponentVisitor {
    private boolean stopped;

    public ComponentVisitor(Component root) {
        // The walk runs in this constructor, before a subclass's field initialisers, so visit must
        // not depend on subclass fields.
        walk(root);
    }

    private void walk(Component c) {
        if (stopped || c == null) return;
        if (visit(c)) {
            stopped = true;
            return;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            // The flag is checked for each child so the remaining siblings are skipped once visit
            // returned true.
            for (int i = 0; i < children.length && !stopped; i++) walk(children[i]);
        }
    }

    public abstract boolean visit(Component component);

    public final boolean isStopped() {
        return stopped;
    }
}
