/*
 * Adds a checkbox between a tree node's icon and its text, showing or hiding it per node through
 * getCheckState. It flips a node through toggleNode on a mouse press over the checkbox or on the
 * space key. One JCheckBox is shared by every row: layoutPanel places it, and prepare sets its
 * visibility and state before each node is rendered. Mouse hit testing re-renders the node under
 * the pointer to learn whether the pointer lies on the checkbox.
 */
package unnamed;

import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.tree.SimpleNodeRenderer;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 * Injector for tree cell renderer, puts a checkbox next to the item's icon
 */
public abstract class TreeToggleLayout implements NodeDecoration.Layout {

  private JCheckBox checkBox;
  private NonOpaquePanel wrapperPanel;
  private EditableTree tree;
  private boolean showCheckBox;

  public TreeToggleLayout(final EditableTree tree) {
    this(tree, true);
  }

  public TreeToggleLayout(final EditableTree tree, boolean showCheckBox) {
    checkBox = new JCheckBox();
    this.showCheckBox = showCheckBox;
    // The shared checkbox and each wrapper panel are registered with TreeRendererRegistry as they
    // are created.
    TreeRendererRegistry.register(checkBox);
    this.tree = tree;
    checkBox.setOpaque(false);
    // Only a press toggles. Clicks, releases, enters and exits over a checkbox are consumed
    // without toggling, and events elsewhere pass through untouched.
    tree.addMousePreprocessor(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        handleMouse(e, true);
      }

      @Override
      public void mouseClicked(MouseEvent e) {
        handleMouse(e, false);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        handleMouse(e, false);
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        handleMouse(e, false);
      }

      @Override
      public void mouseExited(MouseEvent e) {
        handleMouse(e, false);
      }

    }, true);
    // Space in the focused tree runs Tree.Toggle. The action toggles every selected node in turn
    // and then repaints once.
    tree.asJTree().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("SPACE"), "Tree.Toggle");
    tree.asJTree().getActionMap().put("Tree.Toggle", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        List selectedNodes = tree.getSelectedNodes();
        for (int i = 0; i < selectedNodes.size(); i++) {
          // Every selected node must be a ColoredNode, or this cast throws.
          toggleNode((ColoredNode) selectedNodes.get(i));
        }
        tree.asJTree().repaint();
      }
    });
  }

  private void handleMouse(MouseEvent e, boolean alterState) {
    ModelNode cur = findNodeAt(e);
    if (cur != null) {
      if (alterState) {
        toggleNode(cur);
        tree.asJTree().repaint();
      }
      e.consume();
    }
  }

  // returns the node whose checkbox lies under the mouse, or null
  private ModelNode findNodeAt(MouseEvent e) {
    JTree rawTree = tree.asJTree();
    TreePath interestingPath = rawTree.getPathForLocation(e.getX(), e.getY());
    if (interestingPath == null) {
      return null;
    }

    // The mouse point is made relative to the row. For example, a press at (130, 45) on a row
    // whose bounds start at (100, 40) becomes (30, 5).
    Rectangle bounds = rawTree.getPathBounds(interestingPath);
    int x = e.getX() - bounds.x;
    int y = e.getY() - bounds.y;

    SimpleNodeRenderer renderer = (SimpleNodeRenderer) rawTree.getCellRenderer();
    // The injector is taken from the renderer rather than using this, so the checkbox tested is
    // the one the renderer actually paints.
    TreeToggleLayout injector = (TreeToggleLayout) renderer.getLayoutInjector();
    ModelNode treeNode = (ModelNode) interestingPath.getLastPathComponent();
    // The node is rendered as unselected, collapsed, leaf, row -1 and unfocused. The checkbox
    // visibility checked next is whatever this render left.
    JComponent comp = (JComponent) renderer.getTreeCellRendererComponent(rawTree, treeNode, false, false, false, -1, false);
    if (!injector.getCheckBox().isVisible()) {
      return null;
    }

    // The component is sized to the row and validated so that its children are laid out before
    // findComponentAt looks up the point.
    comp.setBounds(bounds);
    comp.validate();
    // Identity comparison: the point must land on the checkbox itself, not on the text or the
    // action bar.
    if (comp.findComponentAt(x, y) == injector.getCheckBox()) {
      return treeNode;
    }

    return null;
  }


  public void layoutPanel(JPanel wrapper, JComponent iconLabel, JComponent textLabel, JComponent actionBar) {
    // Clearing first keeps repeated layout calls from stacking components in the wrapper.
    wrapper.removeAll();
    wrapper.setLayout(new BorderLayout(Theme.Defaults.getSpacing(), 0));
    wrapper.add(iconLabel, BorderLayout.WEST);
    // the checkbox, text and action bar share their own non-opaque panel
    wrapperPanel = new NonOpaquePanel(new BorderLayout());
    TreeRendererRegistry.register(wrapperPanel);
    // With showCheckBox false, the checkbox is never added to the panel. findComponentAt then
    // cannot return it, so mouse toggling is off while space still toggles.
    if (showCheckBox) {
      wrapperPanel.add(checkBox, BorderLayout.WEST);
    }
    wrapperPanel.add(textLabel, BorderLayout.CENTER);
    wrapperPanel.add(actionBar, BorderLayout.EAST);
    wrapper.add(wrapperPanel, BorderLayout.CENTER);
  }

  /**
   * layoutPanel must have run first, since wrapperPanel is null until then. A null check state
   * hides the checkbox; TRUE and FALSE show it checked or unchecked.
   */
  public final void prepare(ColoredNode node) {
    Boolean checked = getCheckState(node);
    if (checked != null) {
      checkBox.setVisible(true);
      checkBox.setSelected(checked.booleanValue());
    } else {
      checkBox.setVisible(false);
    }
    wrapperPanel.invalidate();
  }

  /**
   * Tells whether the check in question should be shown as checked or unchecked
   *
   * @param cur node being rendered
   * @return check state, or <code>null</code> to hide the checkbox
   */
  public abstract Boolean getCheckState(ColoredNode cur);

  /**
   * Called upon click/press or the space key. Must change the state of the checked/unchecked items, fire events and so on
   *
   * @param cur node to toggle
   * @see #getCheckState(ColoredNode)
   */
  public abstract void toggleNode(ColoredNode cur);


  public JCheckBox getCheckBox() {
    return this.checkBox;
  }

}
