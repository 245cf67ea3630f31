package unnamed;

import java.util.List;

/**
 * Tree node whose subclasses name the ModelNode hooks differently: children come from
 * getChildren() or buildChildren(), auto-expansion from isExpanded() or isAutoExpanded(). Nodes
 * without children of their own return the empty children list.
 */
public abstract class TreeNodeBase extends ModelNode {
    /**
     * Final and always EMPTY_LIST, so unless a hook below is overridden the node has no children.
     */
    protected final List children = EMPTY_LIST;

    public TreeNodeBase(TreeNodeBase parent) {
        super(parent);
    }

    public TreeNodeBase(TreeNodeBase parent, Object userObject) {
        super(parent, userObject);
    }

    /**
     * Each hook only calls the next one down, ending at the field. Overriding any one link
     * replaces every link below it.
     */
    public List computeChildren() {
        return getChildren();
    }

    public List getChildren() {
        return buildChildren();
    }

    public List buildChildren() {
        return getTreeChildren();
    }

    public List getTreeChildren() {
        return children;
    }

    /**
     * Fills the node's text and icons; false when the node has nothing to fill.
     */
    public boolean refresh() {
        // A doInit override that calls refresh() recurses without end.
        return doInit();
    }

    public boolean doInit() {
        return super.refresh();
    }

    /**
     * Draws the node in the style of the key; the tree's injectors know the keys.
     */
    public final void setStyle(String key) {
        addKey(key);
    }

    /**
     * True where the node may start a drag.
     */
    public boolean isDraggable() {
        return true;
    }

    public boolean isExpandedByDefault() {
        // Either flag is enough to expand.
        return isExpanded() || isAutoExpanded();
    }

    public boolean isExpanded() {
        return false;
    }

    public boolean isAutoExpanded() {
        return false;
    }

    public TreeNodeBase withName(String name) {
        // Returns this as TreeNodeBase so chained calls keep working.
        super.withName(name);
        return this;
    }

    /**
     * Replaces the shown name.
     */
    public void setName(String name) {
        setText(name);
    }

    /**
     * Drops the built children so they are computed again; with fireEvent the tree is told its
     * structure below this node changed.
     */
    public void updateTreeState(boolean fireEvent) {
        // Children are dropped before the event, so the tree reads freshly built ones.
        invalidateChildren(true);
        // A node with no model is in no tree yet, so there is nothing to tell.
        if (fireEvent && getModel() != null) getModel().nodeStructureChanged(this);
    }

    /**
     * Fills the node's presentation once it is set up; returns the node for chaining.
     */
    public TreeNodeBase complete() {
        // Goes through refresh, so subclass overrides of refresh or doInit apply.
        refresh();
        return this;
    }
}
