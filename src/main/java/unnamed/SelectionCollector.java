package unnamed;

import com.weldenex.ui.components.tree.SimpleTreeImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Snapshot of a tree's selection and expanded rows, kept as the user objects of the nodes so it
 * can be put back after the nodes were rebuilt.
 */
public class SelectionCollector {
    private final List expanded = new ArrayList();
    private final List selected = new ArrayList();

    public SelectionCollector(SimpleTreeImpl tree) {
        this(tree, null);
    }

    public SelectionCollector(SimpleTreeImpl tree, SelectionCollector previous) {
        TreePath rootPath = new TreePath(tree.getModel().getRoot());
        // Null when the root is not expanded. When the root is expanded, its own path is in the
        // result, so a single expanded row still counts as nothing expanded below.
        Enumeration e = tree.getExpandedDescendants(rootPath);
        if (e != null) {
            List rows = Collections.list(e);
            // Parents first, so that each row is built by its parent's expansion before it is sought.
            Collections.sort(rows, new Comparator() {
                public int compare(Object a, Object b) {
                    return ((TreePath) a).getPathCount() - ((TreePath) b).getPathCount();
                }
            });
            for (int i = 0; i < rows.size(); i++) addPath(expanded, (TreePath) rows.get(i));
        }
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) addPath(selected, paths[i]);
        }
        // A tree that shows nothing expanded or selected (its model was just replaced) takes the
        // state of the earlier snapshot.
        if (previous != null && expanded.size() <= 1 && selected.isEmpty()) {
            expanded.addAll(previous.expanded);
            selected.addAll(previous.selected);
        }
    }

    private static void addPath(List list, TreePath path) {
        Object last = path.getLastPathComponent();
        // Nodes that are not ModelNodes are skipped, so the lists may hold fewer rows than the
        // tree shows.
        if (last instanceof ModelNode) list.add(((ModelNode) last).getUserObject());
    }

    /**
     * Expands the saved rows, parents first, then selects the saved objects that are still found.
     */
    public void restore(SimpleTreeImpl tree) {
        for (int i = 0; i < expanded.size(); i++) {
            // Saved rows whose object is gone are skipped.
            TreePath path = findBuilt(tree, expanded.get(i));
            if (path != null) tree.expandPath(path);
        }
        List paths = new ArrayList();
        for (int i = 0; i < selected.size(); i++) {
            TreePath path = findBuilt(tree, selected.get(i));
            if (path != null) paths.add(path);
        }
        if (paths.size() > 0) {
            tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
        } else if (selected.size() > 0) {
            tree.clearSelection();
        }
    }

    /**
     * The row of the object among the nodes built so far: a row that is gone must not make a lazy
     * tree build all its subtrees in the search.
     */
    private static TreePath findBuilt(SimpleTreeImpl tree, final Object object) {
        SimpleTreeNode node = tree.getSimpleModel().accept(new DepthLimitedVisitor() {
            public boolean accepts(SimpleTreeNode node) {
                // Matches the saved user object against each node's id by equals, so rebuilt nodes
                // with equal objects are found.
                return object.equals(node.getId());
            }
        }, true, false);
        // Null when the object is not among the built nodes.
        return node != null ? node.getTreePath() : null;
    }
}
