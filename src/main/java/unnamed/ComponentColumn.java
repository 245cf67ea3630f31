/*
 * Stacks Swing components top to bottom in a panel laid out with a vertical BoxLayout, which sits
 * at the north of a BorderLayout root so the column stays at the top however tall the root grows.
 * Every adder ends in addSpaced, which puts a vertical strut before each component except the
 * first, wraps indented components in a panel with a left strut, left-aligns the result and
 * remembers it as the last component. The hasContent and lastComponent fields carry over between
 * calls, so each gap depends on what was added before it. The later methods are alternate names
 * that delegate to these same adders.
 */
package unnamed;

import com.weldenex.ui.components.LabeledComponent;
import com.weldenex.ui.components.NonOpaquePanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A box container for components with and without labels with grouping support,
 * implemented using a vertical BoxLayout. Allows for custom spacing between
 * components, lets components have labels with hints.
 */
public class ComponentColumn  implements Theme{
    private boolean hasContent;
    private JPanel contentPanel;
    private JPanel rootPanel = new NonOpaquePanel(new BorderLayout());

    /**
     * Either -1, meaning the theme's gap (zero after a check box), or a fixed gap in pixels that
     * is used after every component, check boxes included.
     */
    private int defaultGap;
    private Component lastComponent;

    public ComponentColumn() {
        this(-1);
    }

    /**
     * Create a config box that has fixed gaps between components. If the defaultGap
     * is -1, the theme's default gap is used, and no gap after a check box.
     * @param defaultGap
     */
    public ComponentColumn(int defaultGap) {
        this.defaultGap = defaultGap;
        contentPanel = new NonOpaquePanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        // NORTH gives the content panel its preferred height only, so extra root height stays
        // empty below the last row.
        rootPanel.add(contentPanel, BorderLayout.NORTH); // align to top
    }

    public void addComponent(Component c) {
        addIndented(c, 0);
    }

    public void addIndented(Component c, int indentation) {
        addSpaced(c, indentation, 1);
    }

    public void addSpaced(Component c, int indentation, int spaces) {
        // The first component gets no strut above it; every later one gets one, even after clear
        // or addVerticalGap.
        if (hasContent) {
            int gap = Theme.Defaults.getVerticalGap();
            if (lastComponent instanceof JCheckBox) {
                gap = 0;
            }

            // The strut is the gap times spaces: with defaultGap 5 and spaces 2 it is 10 pixels;
            // with defaultGap -1 and a check box above, it is 0 whatever spaces is.
            int size = defaultGap == -1 ? gap : defaultGap;
            contentPanel.add(Box.createVerticalStrut(size * spaces));
        }

        if (indentation > 0) {
            JPanel indentationWrapper = new NonOpaquePanel(new BorderLayout());
            // The left strut is indentation times the theme's indent size, so indentation 2 moves
            // the component two indent steps right.
            indentationWrapper.add(Box.createHorizontalStrut(indentation * Theme.Defaults.getIndentSize()), BorderLayout.WEST);
            indentationWrapper.add(c, BorderLayout.CENTER);
            contentPanel.add(alignLeft(indentationWrapper));
        } else {
            contentPanel.add(alignLeft(c));
        }

        // The indentation level is stored on the component itself under "box.nesting", not on the
        // wrapper, so it is there for code that reads the property later.
        if (c instanceof JComponent) {
            ((JComponent) c).putClientProperty("box.nesting", new Integer(indentation));
        }

        hasContent = true;
        lastComponent = c;
    }

    public void addLabeled(String label, String description, JComponent content, int indentation, int spaces) {
        addSpaced(new LabeledComponent(label, description, content), indentation, spaces);
    }

    public void addLabeled(String label, String description, JComponent content, int indentation) {
        addSpaced(new LabeledComponent(label, description, content), indentation, 1);
    }

    public void addLabeled(String label, String description, JComponent content) {
        addSpaced(new LabeledComponent(label, description, content), 0, 1);
    }

    private Component alignLeft(Component c) {
        // A vertical BoxLayout places each child by its X alignment, so mixed alignments would
        // shift rows against each other; setting LEFT on every added component keeps their left
        // edges in line.
        if (c instanceof JComponent) {
            ((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
            ((JComponent) c).setAlignmentY(Component.TOP_ALIGNMENT);
        }
        return c;
    }

    public void add(Component c) {
        addComponent(c);
    }

    public JComponent build() {
        return getPanel();
    }

    public JComponent getPanel() {
        return rootPanel;
    }

    public void clear() {
        contentPanel.removeAll();
    }

    /**
     * Adds a strut of exactly this height without going through addSpaced, so the next add still
     * puts its own gap below it.
     */
    public void addVerticalGap(int gap) {
        contentPanel.add(Box.createVerticalStrut(gap));
    }

    // The names the inspector's panels use for the adders above.

    public void addRow(Component c) {
        addComponent(c);
    }

    public void add(Component c, int indentation) {
        addIndented(c, indentation);
    }

    public void addIndentedRow(Component c, int indentation) {
        addIndented(c, indentation);
    }

    public void addSpanningRow(Component c, int indentation, int spaces) {
        addSpaced(c, indentation, spaces);
    }

    // The settings pages' names.

    public void addSpanning(Component c, int indentation, int spaces) {
        addSpaced(c, indentation, spaces);
    }

    public void addTitle(Component title) {
        addComponent(title);
    }

    public void addGap(int gap) {
        addVerticalGap(gap);
    }

    public void addRow(Component c, int indentation) {
        addIndented(c, indentation);
    }

    public void addField(String label, String description, JComponent content) {
        addLabeled(label, description, content);
    }

    public void add(String label, String description, JComponent content) {
        addLabeled(label, description, content);
    }

    public void add(String label, String description, JComponent content, int indentation, int spaces) {
        addLabeled(label, description, content, indentation, spaces);
    }
}
