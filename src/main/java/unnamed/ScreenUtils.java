package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * Placing rectangles: centring in other rectangles, on the screen and over components.
 */
public final class ScreenUtils {
  private ScreenUtils() {
  }

  /**
   * The usable screen area (without task bars); an empty rectangle when there is no screen.
   */
  public static Rectangle getScreenBounds() {
    // In a headless run a fixed 1024 by 768 area at the origin is used.
    if (GraphicsEnvironment.isHeadless()) return new Rectangle(0, 0, 1024, 768);
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
  }

  /**
   * A copy of inner with the same size, centred in outer, relative to outer's origin (callers
   * such as TextField and SplashScreen add the origin themselves).
   */
  public static Rectangle centeredIn(Rectangle inner, Rectangle outer) {
    // Integer division rounds down, and a larger inner gives negative offsets. Example: 300x200 in
    // 1024x768 gives x 362, y 284.
    return new Rectangle((outer.width - inner.width) / 2, (outer.height - inner.height) / 2, inner.width, inner.height);
  }

  /**
   * The rectangle centred on the screen and, when larger than the screen, shrunk to it.
   */
  public static Rectangle centerInScreen(Rectangle bounds) {
    Rectangle screen = getScreenBounds();
    // Shrunk before centring, so the result never starts left of or above the screen area.
    Dimension size = fitToScreen(bounds.getSize());
    Rectangle result = centeredIn(new Rectangle(size), screen);
    // centeredIn works from the screen's origin; a screen area that starts past a task bar needs
    // this shift.
    result.translate(screen.x, screen.y);
    return result;
  }

  /**
   * The rectangle centred over the component (on screen), kept inside the screen; centred on the
   * screen when the component is null or not showing.
   */
  public static Rectangle centerOnComponent(Rectangle bounds, Component component) {
    if (component == null || !component.isShowing()) return centerInScreen(bounds);
    Point location = new Point(0, 0);
    // The component's top left corner in screen coordinates.
    SwingUtilities.convertPointToScreen(location, component);
    Rectangle result = centeredIn(bounds, new Rectangle(location, component.getSize()));
    result.translate(location.x, location.y);
    Rectangle screen = getScreenBounds();
    // Clamped so the result stays on screen; when it is larger than the screen, the left and top
    // edges win.
    result.x = Math.max(screen.x, Math.min(result.x, screen.x + screen.width - result.width));
    result.y = Math.max(screen.y, Math.min(result.y, screen.y + screen.height - result.height));
    return result;
  }

  /**
   * The size shrunk to fit the screen where it is larger.
   */
  public static Dimension fitToScreen(Dimension size) {
    Rectangle screen = getScreenBounds();
    return new Dimension(Math.min(size.width, screen.width), Math.min(size.height, screen.height));
  }
}
