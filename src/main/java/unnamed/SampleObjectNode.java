package unnamed;

import java.util.List;

/**
 * Childless sample node showing its value as text; LeafNode's children.
 */
public class SampleObjectNode extends ModelNode {
    public final Object owner;

    public SampleObjectNode(Object owner, ModelNode parent, Object value) {
        super(parent, value);
        this.owner = owner;
        // String.valueOf shows a null value as the text null.
        setText(String.valueOf(value));
    }

    public List computeChildren() {
        // Always empty: these nodes are leaves.
        return EMPTY_LIST;
    }
}
