/*
 * Extends TreeController with the operations of an editable Swing tree. These cover selection,
 * rebuilding the whole tree or one subtree, in-place text editing, expansion, sorting and node
 * filtering. The renderer can also be decorated through layout, text and paint injectors.
 */
package unnamed;

import java.awt.event.MouseListener;
import java.util.Comparator;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public interface EditableTree extends TreeController {
    void      select(Object object);
    void      selectAll(Object[] objects, boolean b);
    void      select(Object object, boolean b, boolean b1);
    void      rebuild(boolean keepState);
    /**
     * The overloads that take a SimpleTreeNode limit the rebuild to that node; the one-argument
     * form has no node to start from.
     */
    void      rebuild(SimpleTreeNode vn, boolean keepNodeState);
    void      rebuild(SimpleTreeNode vn, boolean keepState, boolean changeNode);
    void      update(Object object);
    void      startEditingAtPath(TreePath treePath);
    void      startEditingAtSelection();
    void      startEditingForObject(Object currentTreeObject);
    /**
     * Replaces the underlying TreeModel; keepExpansion asks for the current expansion to be kept
     * across the swap.
     */
    void      setModel(TreeModel treeModel, boolean keepExpansion);
    void      expandAll();
    void      collapseAll();
    void      expand(Object expandee);
    void      setSorter(Comparator comparator);
    void      setNodeFilter(NodeFilter nodeFilter, boolean visibleOnly);
    void      resetNodeFilter();
    void      cancelEditing();
    boolean   stopEditing();
    void      update();
    boolean   setEditableText(SimpleTreeNode successor, String text);
    /**
     * Only one layout injector can be set, while text and paint injectors are added, so several of
     * those can apply at once.
     */
    void      setRendererLayoutInjector(NodeDecoration.Layout injector);
    void      addRendererTextInjector(NodeDecoration.Text injector);
    void      addRendererPaintInjector(NodeDecoration.Paint injector);
    void      revalidateAll();
    /**
     * The unpickable flag is passed along with the listener; its effect depends on the
     * implementation.
     */
    void      addMousePreprocessor(MouseListener listener, boolean unpickable);
    boolean   isCollapsable();
    /**
     * Returns an EditableTree, so the setter can be used inside an expression or call chain;
     * setSortable follows the same pattern.
     */
    EditableTree   setCollapsable(boolean collapsable);
    boolean   isSortable();
    EditableTree   setSortable(boolean sortable);
}
