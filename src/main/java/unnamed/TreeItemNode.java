package unnamed;

import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.util.List;
import java.util.Set;

/**
 * A tree node as SimpleTreeModel sees it; ModelNode is the one implementation.
 */
public interface TreeItemNode extends SimpleTreeNode {
    /** Makes the model the node's own, as the root of that model. */
    void attach(SimpleTreeModel model);

    /**
     * Returns a node, which the caller must use rather than assuming it is this one.
     */
    TreeItemNode accept(DepthLimitedVisitor visitor, boolean includeHidden, boolean refreshChildren);

    void clearCache(boolean includingChildren);

    Object getUserObject();

    boolean refresh();

    String getPresentableText();

    /** Still part of the shown tree. */
    boolean isPendingBuild();

    /** Hidden by its parent's filter. */
    boolean isBuildFinished();

    boolean isAutoExpand();

    void collectVisible(Set visited, boolean rebuild);

    /** Has children, and visible ones among them. */
    boolean hasVisibleChildren();

    void refilter(SimpleTreeModel model, FilterAction filter, boolean hideEmpty);

    boolean isAlwaysVisible();

    boolean isChildrenLoaded();

    /** Builds (when needed) and returns the visible children. */
    List getPendingChildren();

    /**
     * Path objects for the node.
     */
    Object[] getPathArray();

    /**
     * Childless node, e.g. the placeholder root of an empty model.
     */
    class Empty extends ModelNode.Empty {
        /**
         * Only passes the parent on; all behaviour comes from ModelNode.Empty.
         */
        public Empty(ModelNode parent) {
            super(parent);
        }
    }
}
