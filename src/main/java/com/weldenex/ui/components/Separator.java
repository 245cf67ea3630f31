package com.weldenex.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A horizontal line across its width, in the given colour.
 */
public class Separator extends JComponent {
  private final Color myColor;

  public Separator(Color color) {
    myColor = color;
  }

  public Dimension getPreferredSize() {
    // Takes any width; 3 px high leaves the line a pixel above and below.
    return new Dimension(1, 3);
  }

  public Dimension getMaximumSize() {
    // Stretches across any width but never grows taller than 3 px.
    return new Dimension(Integer.MAX_VALUE, 3);
  }

  protected void paintComponent(Graphics g) {
    g.setColor(myColor);
    // At height 3 the line is at y = 1.
    int y = getHeight() / 2;
    g.drawLine(0, y, getWidth(), y);
  }
}
