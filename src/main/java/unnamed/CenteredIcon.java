/*
 * Wraps a Swing icon so that it reports a size chosen by the caller but paints the wrapped icon
 * centred in the whole component it is drawn on.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class CenteredIcon implements Icon {
  private Icon icon;
  private int width;
  private int height;

  public CenteredIcon(Icon icon) {
    this(icon, icon.getIconWidth(), icon.getIconHeight());
  }

  public CenteredIcon(Icon icon, int width, int height) {
    this.icon = icon;
    this.width = width;
    this.height = height;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Dimension compSize = c.getSize();
    // The centring uses the component's size and the wrapped icon's size, not the reported width
    // and height. For example, a component 100 wide and an icon 20 wide give offsetX = 50 - 10 =
    // 40, which is added to x.
    int offsetX = compSize.width / 2 - icon.getIconWidth() / 2;
    int offsetY = compSize.height / 2 - icon.getIconHeight() / 2;
    icon.paintIcon(c, g, x + offsetX, y + offsetY);
  }

  public int getIconWidth() {
    return width;
  }

  public int getIconHeight() {
    return height;
  }
}
