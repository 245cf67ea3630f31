package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Top band of a dialog: a bold title with an optional icon at the right, over a separator line.
 */
public class DialogHeader extends JPanel {
  public DialogHeader(String text, Icon icon) {
    super(new BorderLayout());
    // Falls back to white when the look and feel gives no text field background.
    setBackground(UIManager.getColor("TextField.background") != null ? UIManager.getColor("TextField.background") : Color.white);
    setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 12));
    // Headers such as the IDEA/NetBeans globals questions break their text with line feeds.
    JComponent title = new MultilineLabel(text);
    Font font = title.getFont();
    // One point larger than the label font, and bold.
    if (font != null) title.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 1));
    add(title, BorderLayout.CENTER);
    if (icon != null) add(new JLabel(icon), BorderLayout.EAST);
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Drawn after the background so the fill does not cover it.
    paintSeparator(g, this, false);
  }

  /**
   * Draws an etched line along the top (or the bottom) edge of the component.
   */
  public static void paintSeparator(Graphics g, JComponent c, boolean top) {
    // Two rows, grey then white, so the bottom line uses the last two pixel rows.
    int y = top ? 0 : c.getHeight() - 2;
    g.setColor(Color.gray);
    g.drawLine(0, y, c.getWidth(), y);
    g.setColor(Color.white);
    g.drawLine(0, y + 1, c.getWidth(), y + 1);
  }
}
