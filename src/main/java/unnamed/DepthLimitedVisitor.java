/*
 * Visitor base that counts nesting depth against a limit and remembers visited items; callers pair
 * enter with exit around each descent and check hasRoom before going deeper.
 */
package unnamed;

import java.util.HashSet;

public abstract class DepthLimitedVisitor {
    private int depth = 0;
    private int limit;
    private HashSet visited = new HashSet();

    public DepthLimitedVisitor() {
        this(Integer.MAX_VALUE);
    }

    public DepthLimitedVisitor(int limit) {
        this.limit = limit;
    }

    public final boolean hasRoom() {
        return depth < limit;
    }

    public final void enter() {
        depth++;
    }

    public final void exit() {
        depth--;
    }

    public abstract boolean accepts(SimpleTreeNode node);

    public final boolean isVisited(Object item) {
        return visited.contains(item);
    }

    /**
     * Returns false when the item was already marked, so one call both tests and records it.
     */
    public final boolean markVisited(Object item) {
        return visited.add(item);
    }
}
