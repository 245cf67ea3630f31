/*
 * Puts a JSplitPane inside a panel so both halves can shrink freely, while the panel still reports
 * a preferred size big enough for its contents. setComponents wraps each child in a Wrapper whose
 * preferred size is fixed at 1x1, so the split pane's own preferred size ignores the children.
 * getPreferredSize then restores a useful size from each wrapper's inner preferred size. From
 * outside the class, instances come only from the nested Vertical and Horizontal classes, which
 * fix the orientation, because every Splitter constructor is private.
 */
package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class Splitter extends NonOpaquePanel {

  private JSplitPane mySplitter;
  /**
   * Shared 1x1 size that both wrappers report as their preferred size.
   */
  private static final Dimension MIN_DIM = new Dimension(1, 1);

  private Splitter(double proportion, int orientation) {
    setLayout(new BorderLayout());
    mySplitter = new JSplitPane(orientation);
    this.add(mySplitter, BorderLayout.CENTER);
    // One fraction sets both how extra space is shared on resize and where the divider starts; for
    // example, 0.3 gives the first half 30% of any growth.
    mySplitter.setResizeWeight(proportion);
    mySplitter.setDividerLocation(proportion);
    // Children are laid out again while the divider is dragged, not only when it is dropped.
    mySplitter.setContinuousLayout(true);
  }

  private Splitter(int orientation) {
    this(0.5, orientation);
  }

  /**
   * Uses the default 0.5 proportion and installs both halves at once.
   */
  private Splitter(int orientation, JComponent left, JComponent right) {
    this(0.5, orientation);
    setComponents(left, right);
  }

  public void setComponents(JComponent left, JComponent right) {
    mySplitter.setLeftComponent(
      new Wrapper(left) {
        @Override
        public Dimension getPreferredSize() {
          return MIN_DIM;
        }
      }
    );
    mySplitter.setRightComponent(
      new Wrapper(right) {
        @Override
        public Dimension getPreferredSize() {
          return MIN_DIM;
        }
      }
    );
  }

  @Override
  public Dimension getPreferredSize() {
    // The wrappers report 1x1, so the result is widened per dimension to the largest inner
    // preferred size of either child, not their sum; a 200x50 left and a 100x80 right give at
    // least 200x80.
    Dimension superPref = super.getPreferredSize();
    Component left = mySplitter.getLeftComponent();
    if (left instanceof Wrapper) {
      superPref.height = Math.max(((Wrapper) left).getInnerPreferredSize().height, superPref.height);
      superPref.width = Math.max(((Wrapper) left).getInnerPreferredSize().width, superPref.width);
    }
    Component right = mySplitter.getRightComponent();
    if (right instanceof Wrapper) {
      superPref.height = Math.max(((Wrapper) right).getInnerPreferredSize().height, superPref.height);
      superPref.width = Math.max(((Wrapper) right).getInnerPreferredSize().width, superPref.width);
    }
    return superPref;
  }

  /**
   * Stacks its two components top and bottom; the no-argument and proportion constructors leave
   * both halves empty until setComponents is called.
   */
  public static class Vertical extends Splitter {
    public Vertical() {
      super(0.5, JSplitPane.VERTICAL_SPLIT);
    }

    public Vertical(JComponent left, JComponent right) {
      super(JSplitPane.VERTICAL_SPLIT, left, right);
    }

    public Vertical(double proportion) {
      super(proportion, JSplitPane.VERTICAL_SPLIT);
    }
  }

  /**
   * Places its two components side by side; the no-argument and proportion constructors leave both
   * halves empty until setComponents is called.
   */
  public static class Horizontal extends Splitter {
    public Horizontal() {
      super(0.5, JSplitPane.HORIZONTAL_SPLIT);
    }

    public Horizontal(JComponent left, JComponent right) {
      super(JSplitPane.HORIZONTAL_SPLIT, left, right);
    }

    public Horizontal(double proportion) {
      super(proportion, JSplitPane.HORIZONTAL_SPLIT);
    }
  }
}
