/*
 * Lists what tree-using code needs from a tree component. That covers its model, sorter and node
 * filter, the selection, the current drop target for drag and drop, popups, inline editor text,
 * and finding nodes by object or relative path. asJTree exposes the underlying Swing tree.
 */
package unnamed;

import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.Point;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public interface TreeController {

    public SimpleTreeModel getSimpleModel();    

    public Comparator getSorter();

    public void resetSorter();

    public NodeFilter getNodeFilter();

    public boolean isEditing();

    public SimpleTreeNode getSelectedNode();
    public List getSelectedNodes();

    public void setDropPath(DropPath path, boolean reset, Point point);

    public void clearDropPath();

    public DropPath getDropPath();

    public boolean isDropPathActive();

    public boolean isDropEnabled();

    public void setPopupBuilder(MouseHandler builder);

    public void setEditorText(String text, boolean highlight);

    public JTree asJTree();

    public TreePath findPath(Object candidate, boolean exactMatch);
    public SimpleTreeNode find(String relativePath);

    public void setupDnd(TreeDragHandler dragListener);

    public void setStretchSelection(boolean value);

    public List getSelectedNodesOf(Class type);
}
