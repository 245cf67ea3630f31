/*
 * Draws a small static legend of the bee-tree node styles as two side-by-side trees. One tree
 * covers layout states and the other covers exclusion states. Each entry is a leaf node that shows
 * fixed text and applies a named style when one is given. The trees can't take focus, show no
 * selection and have no selection model, so the legend is for display only. main shows the legend
 * alone in a frame.
 */
package com.weldenex.build.layout.flyEditor.bee;

import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.Wrapper;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import unnamed.ColorUtil;
import unnamed.LegendStyles;
import unnamed.Refreshable;
import unnamed.TreeNodeBase;

public class BeeLegend extends Wrapper {
    public BeeLegend() {
        JPanel content = new MyContent();
        content.setOpaque(false);
        // One row with two columns: the layout legend on the left and the exclusion legend on the
        // right.
        content.setLayout(new GridLayout(1, 2));
        MyTree layout = new MyTree(new SimpleTreeModel(new TreeNodeBase(null) {
            @Override
            public List getChildren() {
                List l = new ArrayList();
                // Has no style key, so it is shown in the plain style.
                l.add(new Node("Not laid out", null));
                l.add(new Node("In layout", LegendStyles.IN_LAYOUT));
                return l;
            }

        }));
        MyTree compilation = new MyTree(new SimpleTreeModel(new TreeNodeBase(null) {
            @Override
            public List getChildren() {
                List l = new ArrayList();
                l.add(new Node("Excluded from layout", LegendStyles.EXCLUDED_FROM_LAYOUT));
                l.add(new Node("Excluded from compile", LegendStyles.EXCLUDED_FROM_COMPILE));
                return l;
            }

        }));
        content.add(new CenterWrapper(layout));
        content.add(new CenterWrapper(compilation));
        content.setBorder(new LineBorder(ColorUtil.darker(getBackground())));
        setWrapped(content);
        setBackground(UIManager.getColor("List.background"));
        setOpaque(true);
    }

    /**
     * FlowLayout keeps each tree at its preferred size, centered in its column.
     */
    private class CenterWrapper extends NonOpaquePanel {
        public CenterWrapper(JComponent c) {
            setLayout(new FlowLayout(FlowLayout.CENTER));
            add(c);
        }
    }

    /**
     * Stores its text and style key so refresh can apply them again from a clean state.
     */
    private class Node extends TreeNodeBase implements Refreshable {
        private String text;
        private String key;

        public Node(String text, String key) {
            super(null, text);
            this.text = text;
            this.key = key;
            // Applies the text and style once during construction.
            refresh();
        }

        @Override
        public boolean refresh() {
            // Resets first so a second refresh does not stack styles; the style is set only for a
            // non-null key.
            reset();
            setText(text);
            if (key != null) {
                setStyle(key);
            }
            return true;
        }

        @Override
        public List getChildren() {
            return EMPTY_LIST;
        }

    }

    /**
     * Shows the legend at the top of a 400 by 400 frame, for viewing it on its own.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().setLayout(new BorderLayout());
        JPanel contextpPanel = new JPanel(new BorderLayout());
        contextpPanel.add(new BeeLegend(), BorderLayout.NORTH);
        frame.getContentPane().add(contextpPanel, BorderLayout.CENTER);
        frame.setBounds(200, 200, 400, 400);
        frame.show();
    }

    private class MyContent extends JPanel {
    }

    /**
     * Applies the legend styles to the tree and turns off focus, selection painting and selection
     * itself.
     */
    private static class MyTree extends SimpleTreeImpl {
        public MyTree(SimpleTreeModel treeModel) {
            super(treeModel, false, "BeeLegend");
            setFocusable(false);
            setPaintSelection(false);
            LegendStyles.apply(this);
            setSelectionModel(null);
        }
    }
}
