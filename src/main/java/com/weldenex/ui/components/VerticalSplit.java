package com.weldenex.ui.components;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * A component over another, split at a proportion; the lower one can be hidden, leaving the upper
 * one the whole space.
 */
public class VerticalSplit extends NonOpaquePanel {
  private final JSplitPane mySplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private final JComponent myTop;
  private final JComponent myBottom;
  private final double myProportion;
  private boolean myBottomVisible = true;

  public VerticalSplit(JComponent top, JComponent bottom, double proportion) {
    super(new BorderLayout());
    myTop = top;
    myBottom = bottom;
    myProportion = proportion;
    // The top gets this share of extra space when the split is resized.
    mySplit.setResizeWeight(proportion);
    mySplit.setContinuousLayout(true);
    mySplit.setBorder(null);
    mySplit.setOpaque(false);
    layoutSplit();
  }

  public void setBottomVisible(boolean visible) {
    // No relayout when the state does not change.
    if (myBottomVisible == visible) return;
    myBottomVisible = visible;
    layoutSplit();
  }

  public boolean isBottomVisible() {
    // A null bottom component always counts as hidden.
    return myBottomVisible && myBottom != null;
  }

  private void layoutSplit() {
    // Rebuilt from scratch: the top sits in the split or directly in this panel, never both.
    removeAll();
    if (isBottomVisible()) {
      mySplit.setTopComponent(myTop);
      mySplit.setBottomComponent(myBottom);
      add(mySplit, BorderLayout.CENTER);
      mySplit.setDividerLocation(myProportion);
    } else {
      // With no top component the panel stays empty.
      if (myTop != null) add(myTop, BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }
}
