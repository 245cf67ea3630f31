/*
 * Opens a demo window with a tree of generated nodes and a label to drag from. The label is
 * registered as a drag source that starts a drag from any point, and the tree as a target that
 * marks each drag position as a possible drop and shows the drop path under the pointer. Each Node
 * makes five children one level deeper until level 10, so the tree is built lazily as it is
 * expanded.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.weldenex.ui.components.Wrapper;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

/**
 * Demonstrates dragging from a label onto a tree that acts as a drop target.
 */
public class DragDropDemo {

    public static void runDragDropDemo(String[] args) throws UnsupportedLookAndFeelException {

        System.setProperty("alloy.licenseCode", "<ALLOY_LICENSE_CODE>");
        UIManager.setLookAndFeel(new AlloyLookAndFeel());
        JFrame f = new JFrame("DnD Demo");
        f.getContentPane().setLayout(new BorderLayout());
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(4, 4, 4, 4));
        f.getContentPane().add(panel, BorderLayout.CENTER);
        f.setBounds(300, 200, 400, 400);
        // The root is level 1, index 0; its children are level 2 and so are expanded by default.
        Node root = new Node(null, 1, 0);
        final SimpleTreeImpl tree = new SimpleTreeImpl(new SimpleTreeModel(root), true, "test");

        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
        final JLabel label = new JLabel("Drag from here", JLabel.CENTER);
        panel.add(new Wrapper.North(label), BorderLayout.WEST);
        DnDRegistry.getInstance().registerSource(new DraggingStarter() {
            public boolean canStartDragging(DropAction dropAction, Point dragOrigin) {
                return true;
            }

            public DragEvent createEventForNewDragging(DropAction dropAction, Point dragOrigin) {
            	return new DragEvent(DropAction.DEFAULT, "Object");
            }
        }, label);
        DnDRegistry.getInstance().registerTarget(new Selectable() {
            public boolean isSelected(DragEvent eventToProcess) {
                // Every position is accepted; the tree then computes and shows the drop path at
                // the pointer, and returning false leaves the target unselected.
                eventToProcess.setDropPossible(true, "New node will be here");
                DropPath dp = tree.getDropPath(eventToProcess.getPoint(), false, true);
                
                tree.setDropPath(dp, true, eventToProcess.getPoint());
                return false;
            }

            // Called when the drag leaves or ends over the tree; removes the drop path marker set
            // during isSelected.
            public void setSelected(DragEvent e) {
                tree.clearDropPath();
            }

            public void clearSelection() {
            }
        }, tree);
        f.setVisible(true);
    }

    private static class Node extends ModelNode {
        private int level;
        private int index;

        public Node(ModelNode parent, int level, int index) {
            super(parent, new Object());
            this.level = level;
            this.index = index;
        }

        @Override
        public boolean refresh() {
            resetPresentation();
            // For level 3, index 2 this gives "Node level 3(2)".
            setText("Node level " + level + "(" + index + ")");
            setIconPath("/nodes/folderClosed.png");
            return true;
        }

        @Override
        public boolean isExpandedByDefault() {
            return level == 2;
        }

        @Override
        public Icon getDefaultIcon() {
            return getIconComponent();
        }

        public boolean isDroppable(ModelNode source) {
            // The source must be a Node, or the cast throws; only the second and fourth child of a
            // parent (index 1 or 3) can be dropped.
            return (((Node) source).index == 1 || ((Node) source).index == 3);
        }        

        @Override
        public List computeChildren() {
            // Nodes up to level 10 each get five children, so level 11 nodes are leaves.
            if (level > 10) {
                return NO_CHILDREN;
            }
            List result = new ArrayList();
            for (int i = 0; i < 5; i++) {
                result.add(new Node(this, level + 1, i));
            }
            return result;
        }
    }
}
