package unnamed;

/**
 * Key for a node in hash sets that goes by the node's identity, since nodes themselves are equal
 * whenever their user objects are.
 */
public final class NodeHandle {
    private final TreeItemNode node;

    public NodeHandle(TreeItemNode node) {
        this.node = node;
    }

    public TreeItemNode getNode() {
        return node;
    }

    public boolean equals(Object o) {
        // Compares the wrapped nodes with ==, so two distinct nodes with equal user objects stay
        // apart.
        return o instanceof NodeHandle && ((NodeHandle) o).node == node;
    }

    public int hashCode() {
        // Identity hash, to agree with the == test in equals.
        return System.identityHashCode(node);
    }
}
