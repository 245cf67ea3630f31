/*
 * Lays two components side by side in a horizontal splitter, each under a bold title strip tinted
 * from a given colour. It can be built in one step with the full constructor, or created empty and
 * filled later through init.
 */
package com.weldenex.build.ui.content;

import com.weldenex.ui.components.Splitter;
import com.weldenex.ui.components.TextLabel;
import com.weldenex.ui.components.Wrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import unnamed.FieldOwner;

public class TwoPanelSplitter
	extends Wrapper
	implements FieldOwner.Child, FieldOwner.Parent
{
	public TwoPanelSplitter(JComponent left, String leftTitle, JComponent right, String rightTitle, Color bg)
	{
		init(left, leftTitle, right, rightTitle, bg);
	}
	
	public TwoPanelSplitter()
	{
	}
	
	public void init(JComponent left, String leftTitle, JComponent right, String rightTitle, Color bg)
	{
		// Each call to init replaces whatever the wrapper held before.
		Splitter root = new Splitter.Horizontal(wrap(left, leftTitle, bg), wrap(right, rightTitle, bg));
		root.setBorder(null);
		setWrapped(root);
	}
		
	private JComponent wrap(JComponent c, String title, Color bg)
	{
		JPanel out = new JPanel(new BorderLayout(0, 0));
		out.add(c, BorderLayout.CENTER);
		out.add(new Header(title, bg), BorderLayout.NORTH);
		return out;
	}

	private class Header 
		extends TextLabel
	{
		private Color myBg;
		
		public Header(String title, Color bg)
		{
			super(title, 0);
			myBg = bg;
			setFont(getFont().deriveFont(Font.BOLD, getFont().getSize() + 1));
			setBorder(new EmptyBorder(2, 2, 2, 2));
		}
		
		public void 
		paintComponent(Graphics g)
		{
			// Two translucent versions of the base colour, with alpha 50 and 150 out of 255.
			Color color1 = new Color(myBg.getRed(), myBg.getGreen(), myBg.getBlue(), 50);
			Color color2 = new Color(myBg.getRed(), myBg.getGreen(), myBg.getBlue(), 150);
			g.setColor(color1);
			Graphics2D g2 = (Graphics2D) g;
			// The gradient runs from the top to half the height and is cyclic, so it returns to
			// the lighter tint at the bottom edge.
			g2.setPaint(new GradientPaint(getWidth() / 2, 0, color1,
				getWidth() / 2, getHeight() / 2, color2, true));
			// The gradient fill is drawn before super.paintComponent, so the title text lands on
			// top of it.
			g.fillRect(0, 0, getWidth(), getHeight());
			super.paintComponent(g);
		}
	}

	/**
	 * Does nothing here, so open requests from children stop at this splitter.
	 */
	public void openMe(FieldOwner.Child firstChild)
	{
	}
}
