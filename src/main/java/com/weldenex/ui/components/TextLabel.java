package com.weldenex.ui.components;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Plain, see-through text label used across pages.
 */
public class TextLabel extends JLabel {
  public TextLabel() {
    // The no-argument label starts with empty text.
    this("");
  }

  public TextLabel(String text) {
    super(text);
    // Every constructor makes the label non-opaque so the page background shows through.
    setOpaque(false);
  }

  public TextLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
    setOpaque(false);
  }

  public TextLabel(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
    setOpaque(false);
  }
}
