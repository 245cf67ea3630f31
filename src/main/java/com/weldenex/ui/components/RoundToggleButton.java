package com.weldenex.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Round button with two states: a click turns it pressed (showing the pressed icon) or released
 * (showing the other), then tells the action listeners. While isProcessingAction is true clicks
 * are ignored.
 */
public class RoundToggleButton extends JButton {
  private final Icon myPressedIcon;
  private final Icon myReleasedIcon;
  private boolean myPressed;

  public RoundToggleButton(Icon pressedIcon, Icon releasedIcon) {
    myPressedIcon = pressedIcon;
    myReleasedIcon = releasedIcon;
    setContentAreaFilled(false);
    setBorderPainted(false);
    // Starts released.
    setIcon(releasedIcon);
  }

  /**
   * Overridden to refuse clicks while the last one is still being handled.
   */
  public boolean isProcessingAction() {
    // Subclasses return true while handling a click; this class never refuses one.
    return false;
  }

  protected void fireActionPerformed(ActionEvent event) {
    // A refused click changes neither the state nor the listeners.
    if (isProcessingAction()) return;
    // Toggled before the listeners are told (Swing calls them last-added first), so they all read
    // the new state.
    setPressed(!myPressed, false);
    super.fireActionPerformed(event);
  }

  public boolean isPressed() {
    return myPressed;
  }

  /**
   * Shows a state without telling the listeners; armed draws the button as held down.
   */
  public void setPressed(boolean pressed, boolean armed) {
    myPressed = pressed;
    setIcon(pressed ? myPressedIcon : myReleasedIcon);
    // Armed only affects drawing; the pressed state is kept in myPressed.
    getModel().setArmed(armed);
    repaint();
  }

  public Dimension getPreferredSize() {
    Icon icon = getIcon();
    // The larger icon side, at least 16, plus 10: a 24x20 icon gives 34, no icon gives 26.
    int size = Math.max(icon == null ? 16 : Math.max(icon.getIconWidth(), icon.getIconHeight()), 16) + 10;
    return new Dimension(size, size);
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Minus 1 so the outline's right and bottom edges stay inside the bounds.
    int d = Math.min(getWidth(), getHeight()) - 1;
    g2.setColor(myPressed || getModel().isArmed() ? new Color(200, 210, 225) : new Color(235, 238, 243));
    g2.fillOval(0, 0, d, d);
    g2.setColor(Color.gray);
    g2.drawOval(0, 0, d, d);
    // The icon is painted on the original Graphics, after the copy is disposed.
    g2.dispose();
    Icon icon = getIcon();
    // Centres the icon in the circle, e.g. d 25 and a 16-px icon give offset 5.
    if (icon != null) icon.paintIcon(this, g, (d - icon.getIconWidth()) / 2 + 1, (d - icon.getIconHeight()) / 2 + 1);
  }
}
