package com.weldenex.ui.components;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Read-only text that breaks at its line feeds and looks like a label.
 */
public class MultilineLabel extends JTextArea {
  public MultilineLabel(String text) {
    this(text, false);
  }

  /**
   * With wrap set, long lines are also broken at word boundaries to fit the width.
   */
  public MultilineLabel(String text, boolean wrap) {
    super(text);
    setEditable(false);
    setFocusable(false);
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder());
    setLineWrap(wrap);
    // Takes effect only when line wrap is on.
    setWrapStyleWord(true);
    // Label font and colour, so the text matches neighbouring JLabels.
    setFont(UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
  }
}
