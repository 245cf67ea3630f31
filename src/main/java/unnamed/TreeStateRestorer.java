package unnamed;

import com.weldenex.platform.application.components.UiState;
import com.weldenex.ui.components.tree.SimpleTreeImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps a tree's expanded and selected rows in the project's UI state, under the tree's name: made,
 * it expands and selects the rows saved last time; saveState saves the current ones. A row is kept
 * as the texts of the nodes on its path, so it is found again in a tree built anew.
 */
public class TreeStateRestorer {
  private final SimpleTreeImpl myTree;
  private final BuildProject myProject;
  private final UiState myState;

  public TreeStateRestorer(SimpleTreeImpl tree, BuildProject project, UiState state) {
    myTree = tree;
    myProject = project;
    myState = state;
    // Runs before the listeners are added. Otherwise each expand and select during restore would
    // save a half-restored state over the saved one.
    restore();
    // Kept up to date as rows are expanded, collapsed and selected: on quit the settings are
    // written before the trees are disposed.
    myTree.asJTree().addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent event) {
        saveState();
      }

      public void treeCollapsed(TreeExpansionEvent event) {
        saveState();
      }
    });
    myTree.asJTree().addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent event) {
        saveState();
      }
    });
  }

  public BuildProject getProject() {
    return myProject;
  }

  public void saveState() {
    JTree tree = myTree.asJTree();
    List expanded = new ArrayList();
    // getExpandedDescendants returns null when the root is not expanded, so the loop checks for
    // null.
    Enumeration e = tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));
    while (e != null && e.hasMoreElements()) {
      expanded.add(toText((TreePath) e.nextElement()));
    }
    List selected = new ArrayList();
    // getSelectionPaths returns null when nothing is selected.
    TreePath[] paths = tree.getSelectionPaths();
    for (int i = 0; paths != null && i < paths.length; i++) {
      selected.add(toText(paths[i]));
    }
    // Keys come from the tree's name, so trees with the same name share one saved state.
    myState.setList(tree.getName() + ".expanded", expanded);
    myState.setList(tree.getName() + ".selected", selected);
  }

  private void restore() {
    JTree tree = myTree.asJTree();
    List expanded = myState.getList(tree.getName() + ".expanded");
    // Parents first, so a child's row exists when it is looked for.
    Collections.sort(expanded, new Comparator() {
      public int compare(Object o1, Object o2) {
        // Orders paths by length, e.g. [Root] 1, [Root, A] 2, [Root, A, B] 3.
        return ((List) o1).size() - ((List) o2).size();
      }
    });
    for (int i = 0; i < expanded.size(); i++) {
      TreePath path = find((List) expanded.get(i));
      // A path not found is skipped, and so its descendants also stay collapsed.
      if (path != null) tree.expandPath(path);
    }
    List selected = myState.getList(tree.getName() + ".selected");
    List found = new ArrayList();
    for (int i = 0; i < selected.size(); i++) {
      TreePath path = find((List) selected.get(i));
      if (path != null) found.add(path);
    }
    // Only set when something was found; otherwise the current selection stays.
    if (!found.isEmpty()) tree.setSelectionPaths((TreePath[]) found.toArray(new TreePath[found.size()]));
  }

  private static List childrenOf(TreeNode node) {
    List children = new ArrayList();
    for (int i = 0; i < node.getChildCount(); i++) children.add(node.getChildAt(i));
    return children;
  }

  private static List toText(TreePath path) {
    List texts = new ArrayList();
    for (int i = 0; i < path.getPathCount(); i++) {
      texts.add(textOf(path.getPathComponent(i)));
    }
    return texts;
  }

  private static String textOf(Object node) {
    // Nodes without a presentable text are matched by their toString.
    return node instanceof ColoredNode ? ((ColoredNode) node).getPresentableText() : String.valueOf(node);
  }

  /**
   * The row whose path has the texts, or null when the tree has none such now.
   */
  private TreePath find(List texts) {
    Object root = myTree.asJTree().getModel().getRoot();
    // The root is the root whatever its text: a hidden root may take its text only later.
    if (texts.isEmpty() || root == null) return null;
    TreePath path = new TreePath(root);
    Object node = root;
    // Starts at 1 because index 0 is the root, matched above.
    for (int i = 1; i < texts.size(); i++) {
      Object next = null;
      // A tree node builds its children here even while the tree has their build queued.
      List children = node instanceof ModelNode ? ((ModelNode) node).fetchChildren() : childrenOf((TreeNode) node);
      for (int j = 0; j < children.size() && next == null; j++) {
        // The first sibling with the text wins, so siblings with equal texts always restore to the
        // first of them.
        if (texts.get(i).equals(textOf(children.get(j)))) next = children.get(j);
      }
      // One missing segment drops the whole path.
      if (next == null) return null;
      node = next;
      path = path.pathByAddingChild(node);
    }
    return path;
  }
}
