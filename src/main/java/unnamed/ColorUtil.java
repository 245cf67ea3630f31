package unnamed;

import java.awt.Color;

/**
 * Colour helpers for drawing.
 */
public class ColorUtil {
  /**
   * A darker shade of the colour, e.g. for a border drawn on that colour.
   */
  public static Color darker(Color color) {
    // A null colour throws NullPointerException; nothing is checked here.
    return color.darker();
  }
}
