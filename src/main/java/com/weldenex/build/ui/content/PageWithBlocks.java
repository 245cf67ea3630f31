/*
 * Page variant whose background always comes from BlockBox's box colour, whatever background
 * colour was passed to its constructor.
 */
package com.weldenex.build.ui.content;

import com.weldenex.ui.components.block.BlockBox;

import java.awt.Color;

/**
 * Page with blocks
 */
public abstract class PageWithBlocks
	extends DefaultPage
{
	public PageWithBlocks(Color bg, Color headerBg, Color headerFg)
	{
		super(bg, headerBg, headerFg);
	}
			
	public PageWithBlocks(Color headerBg, Color headerFg)
	{
		super(headerBg, headerFg);
	}
	
	public Color getBackground()
	{
		return BlockBox.getBoxBg();
	}		
}
