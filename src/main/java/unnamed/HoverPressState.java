/*
 * Tracks hover, press and selection state for a Swing component and calls activate when a press
 * ends inside it. The constructor registers a mouse listener on the component. Entering, leaving,
 * pressing and releasing update the flags and trigger repaints, so painting code can read
 * isHovered, isPressed or isActive. Subclasses supply activate.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public abstract class HoverPressState {

  private boolean hovered;
  private boolean pressed;
  private boolean selected;

  private JComponent component;

  public HoverPressState(JComponent component) {
    this.component = component;
    this.component.addMouseListener(new MyMouseListener());
  }

  public boolean isHovered() {
    return hovered;
  }

  public void setHovered(boolean hovered) {
    this.hovered = hovered;
    component.repaint();
  }

  public boolean isPressed() {
    return pressed;
  }

  public void setPressed(boolean pressed) {
    this.pressed = pressed;
    component.repaint();
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Unlike the hover and press setters, this does not repaint the component.
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * True while selected or while the mouse button is held, so a pressed but unselected control
   * also counts as active.
   */
  public boolean isActive() {
    return isSelected() || isPressed();
  }

  public abstract void activate();

  private class MyMouseListener extends MouseAdapter {
    @Override
    public void mouseEntered(MouseEvent e) {
      HoverPressState.this.setHovered(true);
      component.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
      HoverPressState.this.setHovered(false);
      component.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
      HoverPressState.this.setPressed(true);
      component.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      // Pressed is cleared before the bounds check, so a release outside the component still ends
      // the pressed state.
      HoverPressState.this.setPressed(false);
      Point point = e.getPoint();
      // The bounds are inclusive: on a component 100 pixels wide, a release at x=100 activates,
      // while x=101 or x=-1 does not.
      if (point.x < 0 || point.x > component.getWidth()) return;
      if (point.y < 0 || point.y > component.getHeight()) return;
      HoverPressState.this.activate();
    }
  }

  public static JComponent getComponent(HoverPressState state) {
    return state.component;
  }
}
