package unnamed;

import java.util.List;

/**
 * Childless node for an item of a list shown as a tree (SimpleTreeListModel); the list's root
 * becomes its parent when the root builds its children.
 */
public abstract class TreeElement extends ModelNode {
    public TreeElement(Object userObject) {
        // Starts without a parent.
        super(null, userObject);
    }

    /**
     * Always empty, so an item never expands.
     */
    public List computeChildren() {
        return EMPTY_LIST;
    }
}
