package unnamed;

/**
 * Keys marking tree nodes (ColoredNode.addKey) with the scope their element is used in.
 */
public final class NodeFlag {
    /**
     * The same strings as the legend styles, so a key and a style match by name.
     */
    public static final String COMPILATION = LegendStyles.EXCLUDED_FROM_COMPILE;
    public static final String LAYOUT = LegendStyles.EXCLUDED_FROM_LAYOUT;

    private NodeFlag() {
    }
}
