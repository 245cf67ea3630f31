package unnamed;

/**
 * Key for a node in hash sets that goes by the node's identity, since nodes themselves are equal
 * whenever their user objects are.
 */
public final class NodeHandle {
    private final ModelNode node;

    public NodeHandle(ModelNode node) {
        this.node = node;
    }

    public ModelNode getNode() {
        return node;
    }

    public boolean equals(Object o) {
        return o instanceof NodeHandle && ((NodeHandle) o).node == node;
    }

    public int hashCode() {
        return System.identityHashCode(node);
    }
}
