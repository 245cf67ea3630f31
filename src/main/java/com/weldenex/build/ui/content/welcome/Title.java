/*
 * Panel holding one label, with an optional icon and padded by the given insets, that paints its
 * own background behind the label. With only a start color the background is filled flat; with an
 * end color it is a horizontal gradient. setText changes the label text and lays the panel out
 * again.
 */
package com.weldenex.build.ui.content.welcome;

import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.TextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class Title extends NonOpaquePanel {


  private Color myFromBg;
  private Color myToBg = null;
  private Icon myIcon;
  private TextLabel myLabel;

  public Title(final Icon icon,
               final String title,
               final Font font,
               final Color fg,
               final Color fromBg,
               final Insets insets) {
    this(icon, title, font, fg, fromBg, null, insets);
  }

  public Title(final Icon icon,
               final String title,
               final Font font,
               final Color fg,
               final Color fromBg,
               final Color toBg,
               final Insets insets) {
    myFromBg = fromBg;
    myToBg = toBg;
    myIcon = icon;

    myLabel = new TextLabel(title, myIcon, SwingConstants.LEFT);
    myLabel.setOpaque(false);
    myLabel.setForeground(fg);
    myLabel.setFont(font);

    myLabel.setBorder(new EmptyBorder(insets.top, insets.left, insets.bottom, insets.right));

    setLayout(new BorderLayout());
    add(myLabel);
  }

  @Override
  public void paintComponent(final Graphics g) {
    Graphics2D g2 = (Graphics2D) g;

    // Without a second color the background is filled flat
    if (myToBg != null) {
      // The gradient runs from 30% of the width to the right edge. With a width of 200 it goes
      // from x=60 to x=200, and everything left of x=60 is the start color.
      g2.setPaint(new GradientPaint(getWidth() - getWidth() * .7f, getHeight() / 2, myFromBg, getWidth(), getHeight() / 2, myToBg));
    } else {
      g2.setColor(myFromBg);
    }

    // The bottom pixel row is left unpainted.
    g2.fillRect(0, 0, getWidth(), getHeight() - 1);
  }

  public void setText(final String text) {
    myLabel.setText(text);
    // Revalidate is needed because new text can change the preferred size.
    revalidate();
    repaint();
  }
}
