/*
 * Pairs a text colour with a font. The one-argument constructor leaves the font null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class TextStyle {
  private Color color;
  private Font font;

  public TextStyle(Color color, Font font) {
    this.color = color;
    this.font = font;
  }

  public TextStyle(Color color) {
    this.color = color;
  }

  public Color getColor() {
    return color;
  }

  public Font getFont() {
    return font;
  }

}
