package unnamed;

import com.weldenex.ui.components.node.NodeRenderer;

import java.awt.BorderLayout;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Decoration applied to a node when it is rendered.
 */
public interface NodeDecoration {
    /**
     * Decorations that adjust the item of the node.
     */
    public interface Text extends NodeDecoration {
        /**
         * Returns the decorated item.
         *
         * @param model    node model
         * @param itemText item to decorate
         * @param selected whether the node is selected
         * @param hasfocus whether the node has focus
         */
        public DefaultItem decorate(ColoredNode model, DefaultItem itemText, boolean selected, boolean hasfocus);
    }

    /**
     * Decorations that paint directly on the node's graphics, once behind and once in front of the
     * rendered content.
     */
    public interface Paint extends NodeDecoration {
        /**
         * Paints the background of the node
         *
         * @param model    Model to paint
         * @param g2d      graphics to use
         * @param renderer renderer
         */
        public void paintBackground(ColoredNode model, Graphics2D g2d, NodeRenderer renderer);

        /**
         * Paints the foreground of the node
         *
         * @param model    Model to paint
         * @param g2d      graphics to use
         * @param renderer renderer
         */
        public void paintForeground(ColoredNode model, Graphics2D g2d, NodeRenderer renderer);
    }

    public interface Layout extends NodeDecoration {
        /**
         * Called before layoutPanel so an implementation can read the node model first.
         */
        public void prepare(ColoredNode model);

        /**
         * Sets a layout for panel and adds components
         *
         * @param panel  Panel to set layout for
         */
        public void layoutPanel(JPanel panel, JComponent north, JComponent center, JComponent south);
    }

    /**
     * Default layouting strategy. Constructs a panel with BorderLayout.
     * North component -> west
     * Center component -> center
     * South component -> east
     */
    public static class DefaultLayout implements Layout {
        /**
         * The north, center and south slots are placed horizontally, west to east, with a
         * horizontal gap from the theme and no vertical gap.
         */
        public void layoutPanel(JPanel panel, JComponent north, JComponent center, JComponent south) {
            panel.setLayout(new BorderLayout(Theme.Defaults.getGap(), 0));
            panel.add(north, BorderLayout.WEST);
            panel.add(center, BorderLayout.CENTER);
            panel.add(south, BorderLayout.EAST);
        }

        /**
         * The default layout needs nothing from the model.
         */
        public void prepare(ColoredNode model) {
        }
    }
}
