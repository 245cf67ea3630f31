package com.weldenex.ui.components;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane with scroll bars shown as needed and a scroll step of a text line.
 */
public class Scrolls extends JScrollPane {
  private static final int UNIT_INCREMENT = 16;

  public Scrolls(Component view) {
    super(view);
    getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
    getHorizontalScrollBar().setUnitIncrement(UNIT_INCREMENT);
  }
}
