/*
 * An icon that paints an overlay over a base icon, aligned to the base's bottom-right corner, and
 * reports the base icon's size as its own.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class OverlayIcon implements Icon {
  private Icon base;
  private Icon overlay;

  public OverlayIcon(Icon base, Icon overlay) {
    this.base = base;
    this.overlay = overlay;
  }

  public void paintIcon(Component component, Graphics graphics, int paintX, int paintY) {
    base.paintIcon(component, graphics, paintX, paintY);
    // Example: a 16x16 base with an 8x8 overlay painted at (0,0) puts the overlay at (8,8); an
    // overlay larger than the base gets negative offsets and reaches up and to the left.
    int iconX = paintX + base.getIconWidth() - overlay.getIconWidth();
    int iconY = paintY + base.getIconHeight() - overlay.getIconHeight();
    ((Graphics2D) graphics).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
    overlay.paintIcon(component, graphics, iconX, iconY);
  }

  public int getIconWidth() {
    return base.getIconWidth();
  }

  public int getIconHeight() {
    return base.getIconHeight();
  }
}
