package unnamed;

import java.util.List;

/**
 * Childless node standing for a model element, shown with a label of its own.
 */
public class LabeledNode extends ModelNode {
    public LabeledNode(ModelNode parent, Navigable node) {
        super(parent, node);
    }

    public List computeChildren() {
        // Always childless.
        return EMPTY_LIST;
    }

    /**
     * Shows the text in the given style in place of the node's text.
     */
    public final void setLabel(String text, DefaultItem style) {
        // reset comes first so the text replaces the earlier text instead of being added to it.
        reset();
        addText(text, style);
    }
}
