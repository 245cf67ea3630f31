package unnamed;

import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree node as SimpleTreeImpl sees it; ModelNode is the one implementation.
 */
public interface SimpleTreeNode extends TreeNode {
    boolean isDoubleClickable();

    /** Passes the tree's filter and is shown. */
    boolean isAccepted();

    /**
     * Path from the tree's root down to this node.
     */
    TreePath getTreePath();

    Object[] getObjectPath();

    /** The user object that identifies the node. */
    Object getId();

    /** The user object, as the node names it. */
    Object getUserObject();

    boolean isAutoExpandable();

    boolean isAutoExpandEnabled();

    SimpleTreeModel getTreeModel();

    /**
     * The text shown as the node's tooltip.
     */
    String getToolTip();

    /** Attached to a model, so its rows can be refreshed. */
    boolean isBuilt();

    /** Not hidden by its parent's filter. */
    boolean isShown();

    boolean isEditable();

    boolean hasGroupFrame();

    boolean isInGroup(SimpleTreeNode child);

    Icon getGroupIcon();

    SimpleTreeNode getParentNode();

    /** The visible children built so far. */
    List getChildrenList();

    /**
     * Whether the given node lies below this one.
     */
    boolean isAncestorOf(SimpleTreeNode node);

    /** Takes the edited text; false when the node refuses it. */
    boolean setEditableText(SimpleTreeNode node, String text);
}
