/*
 * Decoration that draws a black horizontal line across a node row. Nodes carrying topKey get a
 * thin line and nodes carrying bottomKey a thicker one. Nothing is painted behind the node.
 */
package unnamed;

import com.weldenex.ui.components.node.NodeRenderer;

import java.awt.Color;
import java.awt.Graphics2D;

public class SeparatorPaint implements NodeDecoration.Paint
{
    private String topKey;

    private String bottomKey;

    public SeparatorPaint(String topKey, String bottomKey)
    {
        this.topKey = topKey;
        this.bottomKey = bottomKey;
    }

    public void paintBackground(ColoredNode node,
            Graphics2D g, NodeRenderer renderer)
    {
    }

    public void paintForeground(ColoredNode node,
            Graphics2D g, NodeRenderer renderer)
    {
        g.setColor(Color.black);
        // topKey is checked first, so a node carrying both keys gets the thin line.
        if (node.hasKey(topKey))
        {
            g.drawLine(
                0,
                renderer.getHeight() / 2,
                renderer.getWidth(),
                renderer.getHeight() / 2);
        }
        else
        {
            if (node.hasKey(bottomKey))
            {
                // Three one-pixel lines around the middle make a band three pixels high; for a
                // height of 20 they lie at y 9, 10 and 11.
                g.drawLine(
                    0,
                    (renderer.getHeight() / 2) - 1,
                    renderer.getWidth(),
                    (renderer.getHeight() / 2) - 1);
                g.drawLine(
                    0,
                    (renderer.getHeight() / 2),
                    renderer.getWidth(),
                    (renderer.getHeight() / 2));
                g.drawLine(
                    0,
                    (renderer.getHeight() / 2) + 1,
                    renderer.getWidth(),
                    (renderer.getHeight() / 2) + 1);
            }
        }
    }
}
