package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * See-through panel that shows one component filling it; the component can be swapped.
 */
public class Wrapper extends NonOpaquePanel {
  private JComponent myWrapped;

  public Wrapper() {
    super(new BorderLayout());
  }

  public Wrapper(JComponent wrapped) {
    this();
    setWrapped(wrapped);
  }

  /**
   * Replaces the shown component; null leaves the wrapper empty. The component already shown is
   * kept, and added back when something took it out (removeAll).
   */
  public void setWrapped(JComponent wrapped) {
    // Nothing to do if the same component is still inside; if something took it out, it is added
    // back.
    if (myWrapped == wrapped && (wrapped == null || wrapped.getParent() == this)) return;
    // Clears anything else added to the wrapper too, not just the previous component.
    removeAll();
    myWrapped = wrapped;
    if (wrapped != null) add(wrapped, BorderLayout.CENTER);
    revalidate();
    repaint();
  }

  public JComponent getWrapped() {
    return myWrapped;
  }

  /**
   * Preferred size of the wrapped component, ignoring this wrapper's border.
   */
  public Dimension getInnerPreferredSize() {
    // An empty wrapper reports 0 x 0.
    return myWrapped == null ? new Dimension() : myWrapped.getPreferredSize();
  }

  /**
   * Keeps its component at its preferred height at the top, with an optional empty margin, so it
   * does not stretch down a BorderLayout's side.
   */
  public static class North extends NonOpaquePanel {
    public North(JComponent component) {
      this(component, 0, 0, 0, 0);
    }

    public North(JComponent component, int top, int left, int bottom, int right) {
      super(new BorderLayout());
      setBorder(new EmptyBorder(top, left, bottom, right));
      // NORTH gives the component its full width but only its preferred height.
      add(component, BorderLayout.NORTH);
    }
  }
}
