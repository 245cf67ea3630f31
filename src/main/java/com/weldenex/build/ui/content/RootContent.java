/*
 * Root panel of the window: a tab strip of pages above a popup area that starts hidden, with a bar
 * of popup buttons at the bottom. Pages and popups are added together with a Disposable, and
 * disposing it removes the tab, or the popup and its button. At most one popup is shown at a time,
 * tracked in myShowingPopup. A BiMap links each popup to its button so that hiding a popup can
 * reset the button's look.
 */
package com.weldenex.build.ui.content;

import com.weldenex.build.ui.content.welcome.Welcome;
import com.weldenex.ui.components.BrowserTabs;
import com.weldenex.ui.components.VerticalSplit;
import com.weldenex.ui.components.Wrapper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import unnamed.ActionManager;
import unnamed.BiMap;
import unnamed.Disposable;
import unnamed.Disposer;
import unnamed.DispatchContext;
import unnamed.FieldOwner;
import unnamed.TabView;
import unnamed.PopupContent;
import unnamed.AppContainer;
import unnamed.ReadAction;
import unnamed.Theme;

public class RootContent
	extends JPanel
	implements FieldOwner.Parent
{
	private ActionManager myActions;
	private DispatchContext myViewManager;
	private BrowserTabs myContentTabs;
	private Wrapper myPopupContainer;
	private JPanel myButtons;
	private VerticalSplit myPopupSplit;
	private BiMap myPopup2Button = new BiMap();
	private PopupContent myShowingPopup;
	
	public RootContent(ActionManager actions, DispatchContext viewManager, final AppContainer project)
	{
		setLayout(new BorderLayout());
		myActions = actions;
		myViewManager = viewManager;
		myContentTabs = new BrowserTabs();
		// Tab headers stay hidden while only one page exists.
		myContentTabs.setShowTabsIfOnlyOne(false);
		myContentTabs.setBorder(new EmptyBorder(2, 2, 0, 2));
		myPopupContainer = new Wrapper();
		myPopupContainer.setBorder(new EmptyBorder(0, 1, 1, 1));
		// The tabs get 0.8 of the height; the bottom popup area stays hidden until a popup is
		// shown.
		myPopupSplit = new VerticalSplit(myContentTabs, myPopupContainer, 0.8);
		myPopupSplit.setBottomVisible(false);

		add(myPopupSplit, BorderLayout.CENTER);
		myButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, Theme.Defaults.getButtonGap(), 0));
		myButtons.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		add(myButtons, BorderLayout.SOUTH);
		// The Welcome page is built in a scheduled read action, so it is added after the
		// constructor returns, at position 0, and is removed when the project's view is disposed.
		new ReadAction.Awt(project)
		{
			public void execute()
			{
				Welcome welcome = new Welcome(project.getSettingsStore(), myActions, myViewManager);
				addPage(0, welcome, project.getView());
			}
		}.schedule();
	}
			
	/**
	 * Setup shared by both addPage variants: parent link, tab access, and removal of the tab when
	 * d is disposed.
	 */
	private void _addPage(final TabView page, Disposable d)
	{
		page.setParentView(this);
		page.setTabs(myContentTabs);
		Disposer.register(d, new Disposable.Awt()
		{
			public void disposeInternal()
			{
				myContentTabs.removeTab(page.getComponent());
			}
		});
	}
	
	public void addPage(TabView page, Disposable d)
	{
		_addPage(page, d);
		myContentTabs.addTab(page.getTitle(), page.getComponent(), d, page.getHeaderBg(), page.getHeaderFg());
		// Unlike the positioned variant, this one always selects the new page.
		myContentTabs.setSelected(page.getComponent());
	}
	
	public void addPage(int pos, TabView page, Disposable d)
	{
		_addPage(page, d);
		myContentTabs.addTab(pos, page.getTitle(), page.getComponent(), d, page.getHeaderBg(), page.getHeaderFg());
		// The Welcome page of a frame made for a project comes after the project's pages: the page
		// ProjectOpener shows first stays shown.
		if (myContentTabs.getTabCount() == 1) myContentTabs.setSelected(page.getComponent());
	}
	
	public void addPopup(final PopupContent popup, Disposable d)		
	{
		final PopupButton button = new PopupButton() {
			public void onPressed()
			{
				showPopup(popup);
			}
			
			public void onReleased()
			{
				hidePopup(popup, true);
			}
		};
		
		// The binding must exist before any hidePopup call, which looks up the button through it.
		myPopup2Button.bind(popup, button);
		Disposer.register(d, new Disposable() {
			public void dispose()
			{
				// Hides the popup first, while the popup-to-button binding still exists for
				// hidePopup to use, and unbinds it last.
				hidePopup(popup, true);
				myButtons.remove(button);
				myPopup2Button.removeForward(popup);
			}
		});
		button.setToolTipText(popup.getTooltip());
		myButtons.add(button);
		popup.attach(button, this);
		myButtons.revalidate();
		myButtons.repaint();
	}
	
	private void showPopup(PopupContent prev)
	{
		// Pressing the button of the popup already shown changes nothing.
		if (myShowingPopup == prev)
		{
			return;
		}
		if (myShowingPopup != null)
		{
			// Hiding the previous popup with resetBtnState false keeps the bottom area open; only
			// its button is released, and the new content replaces the old.
			hidePopup(myShowingPopup, false);
		}
		myPopupContainer.setWrapped(prev.getComponent());
		myShowingPopup = prev;
		// The split's bottom half is opened only when the container is not already showing.
		if (!myPopupContainer.isShowing())
		{
			myPopupSplit.setBottomVisible(true);
		}
		myPopupContainer.revalidate();
		myPopupContainer.repaint();
	}
	
	public void hidePopup(PopupContent prev, boolean resetBtnState)
	{
		// Calls for a popup that is not the one currently shown are ignored.
		if (myShowingPopup != prev)
		{
			return;
		}
		PopupButton button = (PopupButton) myPopup2Button.getForward(myShowingPopup);
		// release() clears the button's flags without calling onReleased, so this path does not
		// lead back into hidePopup.
		button.release();
		myShowingPopup = null;
		// With resetBtnState false the container keeps the old component, which showPopup then
		// replaces.
		if (resetBtnState)
		{
			myPopupContainer.removeAll();
			myPopupSplit.setBottomVisible(false);
		}
		myPopupContainer.revalidate();
		myPopupContainer.repaint();
	}

	public void switchTo(TabView page)
	{
		myContentTabs.setSelected(page.getComponent());
	}
	
	public void openMe(FieldOwner.Child firstChild)
	{
		myContentTabs.setSelected(((TabView) firstChild).getComponent());
	}
}
