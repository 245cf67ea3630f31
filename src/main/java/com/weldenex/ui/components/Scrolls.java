package com.weldenex.ui.components;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane with scroll bars shown as needed and a scroll step of a text line.
 */
public class Scrolls extends JScrollPane {
  private boolean sizeByView;

  /**
   * With byView the preferred size is the whole view's, not the view's scrollable viewport size.
   */
  public Scrolls setPreferredSizeByView(boolean byView) {
    sizeByView = byView;
    return this;
  }

  @Override
  public java.awt.Dimension getPreferredSize() {
    // Uses the normal size when the option is off, a size was set explicitly, or there is no view.
    if (!sizeByView || isPreferredSizeSet() || getViewport().getView() == null) {
      return super.getPreferredSize();
    }
    java.awt.Dimension size = getViewport().getView().getPreferredSize();
    java.awt.Insets insets = getInsets();
    // The view's size plus the pane's insets; scroll bars are not counted.
    return new java.awt.Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
  }

  private static final int UNIT_INCREMENT = 16;

  public Scrolls(Component view) {
    super(view);
    // One arrow click or wheel step moves 16 px instead of Swing's default.
    getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
    getHorizontalScrollBar().setUnitIncrement(UNIT_INCREMENT);
  }
}
