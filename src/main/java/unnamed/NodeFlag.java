package unnamed;

/**
 * Keys marking tree nodes (PresentationNode3.addKey) with the scope their element is used in.
 */
public final class NodeFlag {
    public static final String COMPILATION = "compilation";
    public static final String LAYOUT = "layout";

    private NodeFlag() {
    }
}
