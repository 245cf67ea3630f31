/*
 * Paints a wrapped icon as a faint striped copy. On the first paint the base icon is drawn into a
 * cached alpha image, with a line in the stripe colour across every second row. Each paint then
 * draws that image at 10% opacity. The cache is built once and never rebuilt, so later size
 * changes of the base icon do not show. main shows one such icon in a window.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StripedIcon implements Icon {

  private Icon baseIcon;
  private BufferedImage stripeCache;
  private Color stripeColor;

  public StripedIcon(Icon icon, Color stripeColor) {
    this.baseIcon = icon;
    this.stripeColor = stripeColor;
  }


  public void paintIcon(Component component, java.awt.Graphics graphics, int param, int param1) {
    if (stripeCache == null) {
      stripeCache = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
      Graphics2D imageGraphics = stripeCache.createGraphics();
      baseIcon.paintIcon(component, imageGraphics, 0, 0);
      imageGraphics.setColor(stripeColor);
      // Rows 0, 2, 4 and so on get a line, e.g. a 5-pixel-high icon gets lines on rows 0, 2 and 4.
      for (int i = 0; i < getIconHeight(); i += 2) {
        imageGraphics.drawLine(0, i ,getIconWidth(), i);
      }
    }
    ((Graphics2D)graphics).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
    // The composite is reset afterwards, so later painting with the same graphics is not faded.
    graphics.drawImage(stripeCache, param, param1, null);
    ((Graphics2D)graphics).setComposite(AlphaComposite.SrcOver);
  }

  public int getIconWidth() {
    return baseIcon.getIconWidth();
  }

  public int getIconHeight() {
    return baseIcon.getIconHeight();
  }


  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.getContentPane().setLayout(new BorderLayout());
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBackground(Color.white);
    panel.add(new JLabel(new StripedIcon(IconLoader.loadIcon(panel, "/build/builddeskbg.png"), Color.white)));
    frame.getContentPane().add(panel, BorderLayout.CENTER);
    frame.setBounds(200, 200, 400, 400);
    frame.show();
  }

}
