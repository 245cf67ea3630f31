package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel that lets its parent's background show through.
 */
public class NonOpaquePanel extends JPanel {
  public NonOpaquePanel() {
    // Non-opaque in both constructors so the parent's background shows through.
    setOpaque(false);
  }

  public NonOpaquePanel(LayoutManager layout) {
    super(layout);
    setOpaque(false);
  }

  /**
   * See-through panel with a BorderLayout and an etched frame around its content.
   */
  public static class WithBorder extends NonOpaquePanel {
    public WithBorder() {
      super(new BorderLayout());
      // 2 px of empty space between the etched line and the content.
      setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
    }
  }
}
