package com.weldenex.ui.components.block;

import com.weldenex.ui.components.NonOpaquePanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * Page area that stacks blocks from the top down.
 */
public class BlockBox extends NonOpaquePanel {
  private static final Color BOX_BG = new Color(244, 246, 250);
  private final NonOpaquePanel myColumn = new NonOpaquePanel();

  public BlockBox() {
    super(new BorderLayout());
    myColumn.setLayout(new BoxLayout(myColumn, BoxLayout.Y_AXIS));
    // Putting the column at NORTH of a BorderLayout keeps the blocks at their preferred heights at
    // the top, instead of stretching them to fill the page.
    add(myColumn, BorderLayout.NORTH);
    setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
  }

  public void addNext(JComponent component) {
    // BoxLayout lines children up by alignmentX, so every block gets the same left alignment and
    // they share one left edge.
    component.setAlignmentX(LEFT_ALIGNMENT);
    myColumn.add(component);
    revalidate();
  }

  /**
   * Background of the pages that show blocks.
   */
  public static Color getBoxBg() {
    return BOX_BG;
  }
}
