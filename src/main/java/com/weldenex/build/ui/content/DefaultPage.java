/*
 * Base for tab pages that show a coloured header title above content supplied by a subclass.
 * build() assembles the page from getHeaderInfo and getContent. Each time the page is shown,
 * showNotify schedules read() as a read action, provided a project and its processor exist. The
 * page also holds a link to a parent view, so an openMe request is passed up to its owner.
 */
package com.weldenex.build.ui.content;

import com.weldenex.build.ui.content.welcome.Title;
import com.weldenex.ui.components.BrowserTabs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import unnamed.BuildProject;
import unnamed.Disposable;
import unnamed.FieldOwner;
import unnamed.IconItem;
import unnamed.TabView;
import unnamed.ReadAction;
import unnamed.VisibilityListener;

public abstract class DefaultPage
	extends JPanel
	implements TabView, Disposable, VisibilityListener, FieldOwner.Child, FieldOwner.Parent
{	
	private Color myHeaderBg;
	private Color myHeaderFg;
	public static final Font HEADER_FONT = new Font("Trebuchet MS", Font.PLAIN, 18);
	private FieldOwner.Parent myParentView;
	private BrowserTabs myTabs;
	public Title myTitle;
		
	public DefaultPage(Color headerBg, Color headerFg)
	{
		this(null, headerBg, headerFg);
	}
	
	public DefaultPage(Color bg, Color headerBg, Color headerFg)
	{		
		setLayout(new BorderLayout());		
		setOpaque(true);
		// A null bg keeps the panel's default background.
		if (bg != null)
		{
			setBackground(bg);
		}
		myHeaderBg = headerBg;
		myHeaderFg = headerFg;
		VisibilityListener.Connect.attach(this, this, this);
	}
		
	public Color getHeaderBg()
	{
		return myHeaderBg;
	}
	
	public Color getHeaderFg()
	{
		return myHeaderFg;
	}
	
	public final JComponent getComponent()
	{
		return this;
	}
	
	public Icon getIcon()
	{
		return null;
	}
		
	public final void build()
	{
		// removeAll comes first so that a second call to build replaces the header and content
		// instead of adding them again.
		removeAll();
		IconItem ii = getHeaderInfo();
		myTitle = new Title(ii.getIcon(), ii.getText(), HEADER_FONT, 
			myHeaderFg, myHeaderBg, new Insets(4, 8, 6, 8));
		add(myTitle, BorderLayout.NORTH);
		JComponent content = getContent();
		// Replaces any border the subclass set on its content; the default is an empty one-pixel
		// gap at the bottom.
		content.setBorder(getContentBorder());
		add(content, BorderLayout.CENTER);
	}
	
	public Border getContentBorder()
	{
		return BorderFactory.createEmptyBorder(0, 0, 1, 0);
	}
	
	public abstract IconItem getHeaderInfo();
	
	public abstract JComponent getContent();
	
	public abstract void read();
	
	public final void showNotify()
	{
		final BuildProject pr = getProject();
		// Without a project, or without its processor, nothing is read for this showing.
		if (pr == null)
		{
			return;
		}
		if (pr.getProcessor() == null)
		{
			return;
		}
		new ReadAction.Awt(pr, new Object[]{this})
		{
			
			public void execute()
			{
				read();
			}
			
			// Reports the scheduled action as obsolete if the processor is gone by the time it
			// would run.
			public boolean isObsolete()
			{
				return pr.getProcessor() == null;
			}
		}.schedule();
	}
	
	public abstract BuildProject getProject();
	
	@SuppressWarnings("NullableProblems")
	public void dispose()
	{
		
	}
	
	public void hideNotify()
	{
		
	}
		
	public void setParentView(FieldOwner.Parent owner)
	{
		myParentView = owner;
	}
	
	public FieldOwner.Parent getParentView()
	{
		return myParentView;
	}
	
	/**
	 * Ignores firstChild and asks the parent view to open this page; with no parent the call does
	 * nothing.
	 */
	public void openMe(FieldOwner.Child firstChild)
	{
		if (myParentView != null)
		{
			myParentView.openMe(this);
		}
	}
	
	public void setTabs(BrowserTabs bt)
	{
		myTabs = bt;
	}
	
	public BrowserTabs getTabs()
	{
		return myTabs;
	}
}
