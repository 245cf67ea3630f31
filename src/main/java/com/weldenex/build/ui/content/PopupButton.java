/*
 * Clickable toggle label that paints a rounded highlight while hovered or pressed and reports each
 * change of its pressed state to subclasses. Every mouse press flips the pressed state and calls
 * onPressed or onReleased. release() clears both flags from outside without calling either
 * callback, so an owner can reset the look when a popup closes by other means.
 */
package com.weldenex.build.ui.content;

import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.coloredText.ColoredTextRenderer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import unnamed.Theme;

public abstract class PopupButton
	extends NonOpaquePanel
{
	private ColoredTextRenderer myRenderer = new ColoredTextRenderer();
	private boolean myPressed;
	private boolean myHovered;
	private JComponent myIcon;
	
	public PopupButton()
	{
		myRenderer.setOpaque(false);
		setLayout(new BorderLayout());
		add(myRenderer, BorderLayout.CENTER);
		myRenderer.setBorder(null);
		setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// Toggles on press rather than on click, so pressing the same button a second
					// time fires onReleased.
					toggle();					
				}
				
				public void mouseEntered(MouseEvent e)
				{
					setHovered(true);
				}
				
				public void mouseExited(MouseEvent e)
				{
					setHovered(false);
				}
			}
		);				
	}
	
	private void setHovered(boolean b)
	{
		myHovered = b;
		repaint();
	}
	
	private void toggle()
	{
		myPressed = !myPressed;
		if (myPressed)
		{
			onPressed();
		}
		else
		{
			onReleased();
		}
	}
	
	public abstract void onPressed();
	
	public abstract void onReleased();
	
	public void paintComponent(Graphics g)
	{		
		// While disabled, no background, text or highlight is painted.
		if (!isEnabled())
		{
			return;
		}
		super.paintComponent(g);
		// The filled pass is drawn before the children, so it sits behind the text.
		drawBorder(g, true);
 	}
	
	public void paintChildren(Graphics g)
	{
		if (!isEnabled())
		{
			return;
		}
		super.paintChildren(g);
		// The outline pass runs after the children have painted, so it lies on top of them.
		drawBorder(g, false);
	}
 	
 	private void drawBorder(Graphics g, boolean fill)
 	{
 		Graphics2D g2 = (Graphics2D) g;
 		// Nothing is drawn unless the button is hovered or pressed.
 		boolean should = myHovered || myPressed;
 		if (should)
 		{
 			g2.setColor(myHovered ? Theme.Defaults.getHoverColor() : Theme.Defaults.getNormalColor());
 			// The old antialiasing hint is saved and restored at the end, so later painting with
 			// this Graphics is not left antialiased.
 			Object old = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
 			if (fill)
 			{
 				g2.setColor(Theme.Defaults.getPressedColor());
 				// Width and height minus one keep the right and bottom edges inside the component;
 				// the corners use a 4-pixel arc.
 				g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 4, 4);
 			}
 			else 
 			{
 				g2.setColor(myHovered ? Theme.Defaults.getHoverColor() : Theme.Defaults.getNormalColor());
				g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 4, 4);
 			}
 			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, old);
 		}
 	}
	
 	public final ColoredTextRenderer getRenderer()
 	{
 		return myRenderer;
 	}
 	
 	public void setIcon(JComponent c)
 	{
 		// Removes the previous icon component before placing the new one in the west slot;
 		// revalidate is needed because the layout changes.
 		if (myIcon != null)
 		{
 			remove(myIcon);
 		}
 		myIcon = c;
 		add(myIcon, BorderLayout.WEST);
 		revalidate();
 		repaint();
 	}

	public void release()
	{
		myHovered = myPressed = false;
		repaint();
	}
}
