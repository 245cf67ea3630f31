package com.weldenex.ui.components.coloredText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

import unnamed.DefaultItem;

/**
 * One line of text made of fragments, each drawn in its own font style and colour. A fragment
 * without a colour takes the component's foreground.
 */
public class ColoredTextRenderer extends JComponent {
  /**
   * Parallel lists: index i of myTexts and of myItems describe the same fragment. append and clear
   * keep them the same length.
   */
  private final List myTexts = new ArrayList();
  private final List myItems = new ArrayList();

  public ColoredTextRenderer() {
    setOpaque(false);
    setFont(UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
  }

  public void clear() {
    myTexts.clear();
    myItems.clear();
    revalidate();
    repaint();
  }

  public void append(String text, DefaultItem item) {
    // A null text adds no fragment. A null item falls back to PLAIN, so the item list never holds
    // null.
    if (text == null) return;
    myTexts.add(text);
    myItems.add(item == null ? DefaultItem.PLAIN : item);
    revalidate();
    repaint();
  }

  public String getText() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < myTexts.size(); i++) sb.append(myTexts.get(i));
    return sb.toString();
  }

  public int getFragmentCount() {
    return myTexts.size();
  }

  private Font fontFor(DefaultItem item) {
    Font font = getFont();
    // Reuses the component font when its style already matches, so no derived font is made for
    // such fragments.
    return font.getStyle() == item.getStyle() ? font : font.deriveFont(item.getStyle());
  }

  public Dimension getPreferredSize() {
    if (isPreferredSizeSet()) return super.getPreferredSize();
    Insets insets = getInsets();
    int width = 0;
    // Starts at the base font's line height, so an empty renderer still asks for one line of
    // height.
    int height = getFontMetrics(getFont()).getHeight();
    for (int i = 0; i < myTexts.size(); i++) {
      FontMetrics fm = getFontMetrics(fontFor((DefaultItem) myItems.get(i)));
      width += fm.stringWidth((String) myTexts.get(i));
      height = Math.max(height, fm.getHeight());
    }
    // One extra pixel goes on the width. For example, fragments 30 and 20 wide with insets of 2 on
    // each side give 55.
    return new Dimension(width + insets.left + insets.right + 1, height + insets.top + insets.bottom);
  }

  protected void paintComponent(Graphics g) {
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    Insets insets = getInsets();
    int x = insets.left;
    FontMetrics base = g.getFontMetrics(getFont());
    // Centres a line of the base font in the inner height and puts the baseline at its ascent. For
    // example, height 20, no insets, font height 14 and ascent 11 give 3 + 11 = 14.
    int baseline = insets.top + (getHeight() - insets.top - insets.bottom - base.getHeight()) / 2 + base.getAscent();
    for (int i = 0; i < myTexts.size(); i++) {
      DefaultItem item = (DefaultItem) myItems.get(i);
      String text = (String) myTexts.get(i);
      Font font = fontFor(item);
      Color color = item.getColor() != null ? item.getColor() : getForeground();
      g.setFont(font);
      g.setColor(color);
      g.drawString(text, x, baseline);
      // Advances by the width in the fragment's own font, so fragments in different styles sit
      // edge to edge.
      x += g.getFontMetrics(font).stringWidth(text);
    }
  }
}
