/*
 * An Icon that paints nothing yet reports a width and height, so it can hold space in a layout.
 * The no-argument form is zero by zero, and the Icon form copies another icon's size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class EmptyIcon implements Icon
{
    private int width;

    private int height;

    public EmptyIcon()
    {
        this(0, 0);
    }

    public EmptyIcon(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public EmptyIcon(Icon icon)
    {
        this(icon.getIconWidth(), icon.getIconHeight());
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
    }

    public int getIconWidth()
    {
        return width;
    }

    public int getIconHeight()
    {
        return height;
    }
}
