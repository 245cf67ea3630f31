package com.weldenex.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Small spinning indicator for work going on in the background. It turns only while it is
 * shown, and stops for good when disposed.
 */
public class AsyncProgress extends JComponent {
  /**
   * Preferred and minimum edge in pixels; the component is square.
   */
  private static final int SIZE = 16;
  private static final int DOTS = 8;
  private final Timer myTimer;
  private int myStep;
  private boolean myDisposed;

  public AsyncProgress(String name) {
    setName(name);
    setOpaque(false);
    myTimer = new Timer(100, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cycles 0..DOTS-1, so the darkest dot moves one place every 100 ms.
        myStep = (myStep + 1) % DOTS;
        repaint();
      }
    });
  }

  public Dimension getPreferredSize() {
    return new Dimension(SIZE, SIZE);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void addNotify() {
    super.addNotify();
    // Once disposed, the timer never starts again, even if the component is added to a window once
    // more.
    if (!myDisposed) myTimer.start();
  }

  public void removeNotify() {
    // Stops turning while not in a window, so a hidden indicator does not keep repainting.
    myTimer.stop();
    super.removeNotify();
  }

  public void dispose() {
    myDisposed = true;
    myTimer.stop();
  }

  protected void paintComponent(Graphics g) {
    // Works on a copy so the antialiasing hint does not leak into the caller's Graphics.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Color base = UIManager.getColor("Label.foreground");
    if (base == null) base = Color.darkGray;
    int cx = getWidth() / 2;
    int cy = getHeight() / 2;
    // Minus 2 keeps the 3-pixel dots inside the bounds; at 16 px the radius is 6.
    int radius = Math.min(getWidth(), getHeight()) / 2 - 2;
    // The dot at the current step is darkest; the ones behind it fade out.
    for (int i = 0; i < DOTS; i++) {
      double angle = 2 * Math.PI * i / DOTS;
      // Steps since this dot was darkest, e.g. myStep 2: dot 2 has age 0, dot 3 has age (2-3+8)%8
      // = 7.
      int age = (myStep - i + DOTS) % DOTS;
      // Age 0 gives 255 and age 7 gives 255-223 = 32; the floor of 30 below keeps every dot
      // visible.
      int alpha = 255 - age * 255 / DOTS;
      g2.setColor(new Color(base.getRed(), base.getGreen(), base.getBlue(), Math.max(alpha, 30)));
      int x = cx + (int) Math.round(radius * Math.cos(angle));
      int y = cy + (int) Math.round(radius * Math.sin(angle));
      g2.fillOval(x - 1, y - 1, 3, 3);
    }
    g2.dispose();
  }
}
