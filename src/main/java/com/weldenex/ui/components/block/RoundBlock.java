package com.weldenex.ui.components.block;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import com.weldenex.platform.application.components.UiState;

/**
 * A block drawn in a rounded frame on the page background.
 */
public class RoundBlock extends Block {
  private static final int ARC = 12;

  public RoundBlock(String title, JComponent content, boolean expanded, String id, UiState uiState) {
    super(title, content, expanded, id, uiState);
    setBorder(BorderFactory.createEmptyBorder(6, 8, 8, 8));
  }

  protected void paintComponent(Graphics g) {
    // Draws on a copy so the antialiasing hint and colours do not carry over to the caller's
    // Graphics; the copy is disposed at the end.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(BlockBox.getBoxBg());
    // Width and height less one keep the right and bottom edges of the frame inside the
    // component's bounds. The fill uses the page background colour.
    g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
    g2.setColor(new Color(190, 198, 210));
    g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
    g2.dispose();
  }
}
