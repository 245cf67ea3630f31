package com.weldenex.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import unnamed.AlphabeticalSorter;
import unnamed.DropPath;
import unnamed.ModelNode;
import unnamed.NodeFilter;
import unnamed.SimpleTreeNode;
import unnamed.TypeAheadSupport;

/** The tree widget over ModelNodes: building, filtering, speed search, sorting, kept selection. */
public class TreeWidgetsTest {

  /** A node named by its user object, with fixed children. */
  static class Named extends ModelNode {
    /**
     * Returned as it is by computeChildren, so the children keep the order given to the
     * constructor.
     */
    private final List kids = new ArrayList();

    Named(String name, Named[] children) {
      super(null, name);
      for (int i = 0; i < children.length; i++) kids.add(children[i]);
      // Copies the user object into the node's name, so each row shows that name.
      refresh();
    }

    public boolean refresh() {
      withName((String) getUserObject());
      return true;
    }

    public List computeChildren() {
      return kids;
    }
  }

  /**
   * Group ids that the filters always accept, so inner nodes are judged by their leaves and not by
   * their own text.
   */
  private static final List GROUPS = java.util.Arrays.asList(new String[] {"root", "fruit", "stone"});

  private static Named leaf(String name) {
    return new Named(name, new Named[0]);
  }

  /**
   * The fruit leaves are out of alphabetical order (banana, apple, cherry), so the sorter test can
   * see the sorter's effect.
   */
  private static SimpleTreeImpl tree() {
    Named root = new Named("root", new Named[] {
        new Named("fruit", new Named[] {leaf("banana"), leaf("apple"), leaf("cherry")}),
        new Named("stone", new Named[] {leaf("granite"), leaf("basalt")})});
    return new SimpleTreeImpl(new SimpleTreeModel(root), true, "test");
  }

  private static List rows(SimpleTreeImpl tree) {
    // getRowCount counts only visible rows, so the tree is fully expanded before reading.
    tree.expandAll();
    List names = new ArrayList();
    for (int i = 0; i < tree.getRowCount(); i++) {
      names.add(((ModelNode) tree.getPathForRow(i).getLastPathComponent()).getPresentableText());
    }
    return names;
  }

  /** Trees live on the Swing thread; lazy builds and the speed search queue post to it. */
  private static void onEdt(final Runnable body) throws Exception {
    final Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          body.run();
        } catch (Throwable t) {
          failure[0] = t;
        }
      }
    });
    if (failure[0] instanceof Error) throw (Error) failure[0];
    if (failure[0] != null) throw (Exception) failure[0];
  }

  @Test
  public void treeShowsTheNodesItBuildsAndFindsThemByUserObject() throws Exception {
    onEdt(new Runnable() {
      public void run() {
        shownAndFound();
      }
    });
  }

  private void shownAndFound() {
    SimpleTreeImpl tree = tree();
    assertEquals("[root, fruit, banana, apple, cherry, stone, granite, basalt]", rows(tree).toString());
    TreePath path = tree.findPath("cherry", true);
    assertNotNull(path);
    // Path count 3 is root, fruit, cherry.
    assertEquals(3, path.getPathCount());
    tree.select("granite");
    assertEquals("granite", tree.getSelectedNode().getId());
    // An unknown user object gives null rather than an exception.
    assertNull(tree.findPath("nothing", true));
  }

  /** A list with no rows yet (the Settings page's watched files of an Eclipse project) still gets its height. */
  @Test
  public void preferredHeightOfATreeWithoutRows() throws Exception {
    onEdt(new Runnable() {
      public void run() {
        SimpleTreeImpl tree = new SimpleTreeImpl(new SimpleTreeModel(leaf("root")), false, "test");
        tree.setPreferredViewableHeight(7);
        assertEquals(0, tree.getRowCount());
        // The viewport size must still come back while the row count is 0.
        assertNotNull(tree.getPreferredScrollableViewportSize());
      }
    });
  }

  @Test
  public void filterHidesNodesAndParentsLeftEmpty() throws Exception {
    onEdt(new Runnable() {
      public void run() {
        filtered();
      }
    });
  }

  private void filtered() {
    SimpleTreeImpl tree = tree();
    tree.setNodeFilter(new NodeFilter() {
      public boolean accepts(ModelNode node) {
        // Every leaf but "cherry" contains an 'a', so only cherry is hidden and both groups keep
        // children.
        return GROUPS.contains(node.getId()) || node.getPresentableText().indexOf('a') >= 0;
      }
    }, false);
    assertEquals("[root, fruit, banana, apple, stone, granite, basalt]", rows(tree).toString());

    tree.setNodeFilter(new NodeFilter() {
      public boolean accepts(ModelNode node) {
        return GROUPS.contains(node.getId()) || node.getPresentableText().startsWith("c");
      }
    }, false);
    // "stone" has no child left, so it goes too when empty nodes are not shown ...
    assertEquals("[root, fruit, cherry]", rows(tree).toString());
    // ... and stays when they are.
    tree.setNodeFilter(tree.getNodeFilter(), true);
    assertEquals("[root, fruit, cherry, stone]", rows(tree).toString());
  }

  @Test
  public void sorterOrdersChildrenAndSelectionSurvivesRebuild() throws Exception {
    onEdt(new Runnable() {
      public void run() {
        sorted();
      }
    });
  }

  private void sorted() {
    SimpleTreeImpl tree = tree();
    tree.select("apple");
    // The sorter is set after the selection, so the rebuild it causes must carry "apple" across.
    tree.setSorter(new AlphabeticalSorter());
    assertEquals("[root, fruit, apple, banana, cherry, stone, basalt, granite]", rows(tree).toString());
    // change() keeps the selection across the rebuild the sorter caused
    assertEquals("apple", tree.getSelectedNode().getId());
    SimpleTreeNode fruit = (SimpleTreeNode) tree.findPath("fruit", true).getLastPathComponent();
    // Apple is at index 0 in the node's own children, not only in the shown rows.
    assertEquals(0, fruit.getIndex((ModelNode) tree.findPath("apple", true).getLastPathComponent()));
  }

  @Test
  public void anUpdateKeepsTheRowsOfARootThatMakesItsChildrenAnewOnRefresh() throws Exception {
    onEdt(new Runnable() {
      public void run() {
        // As the installation tree's root does.
        Named root = new Named("root", new Named[] {new Named("fruit", new Named[] {leaf("apple")})}) {
          public boolean refresh() {
            invalidateChildren(true);
            return super.refresh();
          }
        };
        SimpleTreeImpl tree = new SimpleTreeImpl(new SimpleTreeModel(root), true, "test");
        tree.expandPath(tree.findPath("fruit", true));
        tree.update();
        // Forces the root's children to be built before the expansion is checked.
        tree.getModel().getChildCount(root);
        assertTrue(tree.isExpanded(tree.findPath("fruit", true)));
      }
    });
  }

  @Test
  public void speedSearchKeepsMatchingNodesAndEscapeResets() throws Exception {
    // An array, so the tree made on the Swing thread can be reached by the later blocks and by
    // finally.
    final SimpleTreeImpl[] tree = new SimpleTreeImpl[1];
    onEdt(new Runnable() {
      public void run() {
        tree[0] = tree();
        tree[0].getSpeedSearchFilter().setEnabled(true);
        tree[0].getSpeedSearchFilter().showNotify(); // as when the tree is shown
        type(tree[0], 'R');
        type(tree[0], 'a');
        // The prefix is kept as typed, upper case included.
        assertEquals("Ra", tree[0].getSpeedSearchFilter().getPrefix());
      }
    });
    try {
      Thread.sleep(600); // the search runs 250 ms after the last key
      onEdt(new Runnable() {
        public void run() {
          // only "granite" contains "ra", ignoring case; its parent stays to hold it
          assertEquals("[root, stone, granite]", rows(tree[0]).toString());
          // True while the speed search is active, which is why "fruit" and its leaves are gone.
          assertTrue(tree[0].canBeEmptyNodesHidden());
          press(tree[0], KeyEvent.VK_ESCAPE);
          assertFalse(tree[0].getSpeedSearchFilter().isActive());
        }
      });
      // Waits again for the reset after Escape to be applied.
      Thread.sleep(600);
      onEdt(new Runnable() {
        public void run() {
          // All 8 rows are back once the search is cleared.
          assertEquals(8, rows(tree[0]).size());
        }
      });
    } finally {
      // Pairs the showNotify above even when an assertion fails.
      tree[0].getSpeedSearchFilter().hideNotify();
    }
  }

  private static void type(SimpleTreeImpl tree, char c) {
    // A press carrying both the key code and the character, as a typed letter has.
    tree.getSpeedSearchFilter().handleKey(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
  }

  private static void press(SimpleTreeImpl tree, int code) {
    // No character: a control key such as Escape.
    tree.getSpeedSearchFilter().handleKey(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
  }

  /** The flow tree takes only drops between rows; with no rows yet a drag over it finds no drop place. */
  @Test
  public void aDragOverATreeWithoutRowsFindsNoDropPlace() throws Exception {
    onEdt(new Runnable() {
      public void run() {
        SimpleTreeImpl tree = new SimpleTreeImpl(new SimpleTreeModel(leaf("root")), false, "test");
        // (5, 5) lies inside the tree's bounds, but there are no rows to drop between.
        DropPath drop = tree.getDropPath(new Point(5, 5), true, false);
        assertNull(drop.getPath());
        assertFalse(drop.isActive());
      }
    });
  }

  /** A Ctrl+Shift shortcut passes on to its action and leaves the speed search prefix as it is. */
  @Test
  public void shortcutsWithShiftPassThroughTheSpeedSearch() {
    TypeAheadSupport search = new TypeAheadSupport() {
      public void onFilterChanged() {
      }
    };
    search.setEnabled(true);
    JLabel source = new JLabel();
    // Shift alone makes no shortcut, so Shift+A adds "A" to the prefix.
    search.handleKey(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, KeyEvent.SHIFT_MASK, KeyEvent.VK_A, 'A'));
    KeyEvent shortcut = new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, KeyEvent.VK_S, (char) 19);
    search.handleKey(shortcut);
    // Ctrl+Shift+S must be neither consumed nor added to the prefix.
    assertFalse(shortcut.isConsumed());
    assertEquals("A", search.getPrefix());
  }
}
