package unnamed;

/**
 * Text decoration bound to a node key: it changes the look of the nodes that carry its name as a
 * key (ColoredNode.addKey) and leaves the others alone.
 */
public abstract class NodeAttribute implements NodeDecoration.Text {
    private final String name;

    public NodeAttribute(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * Final, so a subclass cannot skip the key check; nodes without the key come back unchanged.
     */
    public final DefaultItem decorate(ColoredNode model, DefaultItem item, boolean selected, boolean hasFocus) {
        return model.hasKey(name) ? applyTo(model, item, selected, hasFocus) : item;
    }

    /**
     * Called only for nodes that carry this attribute's name as a key.
     */
    public abstract DefaultItem applyTo(ColoredNode model, DefaultItem item, boolean selected, boolean hasFocus);
}
