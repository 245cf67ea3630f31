package unnamed;

/**
 * Colour of a red-black tree node; a node not yet placed in a tree has none.
 */
public final class NodeColor {
    /**
     * The constructor is private, so these three are the only colours and == compares them.
     */
    public static final NodeColor EMPTY = new NodeColor("empty");
    public static final NodeColor RED = new NodeColor("red");
    public static final NodeColor BLACK = new NodeColor("black");

    private final String name;

    private NodeColor(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
