package com.weldenex.ui.components;

import java.awt.Font;

/**
 * Label in a smaller font, for notes under fields.
 */
public class SmallLabel extends TextLabel {
  public SmallLabel(String text) {
    super(text);
    Font font = getFont();
    // Two points smaller, but never below 9: 12 gives 10, 10 gives 9.
    if (font != null) setFont(font.deriveFont(Math.max(9f, font.getSize2D() - 2)));
  }
}
