package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.Disposable;
import unnamed.TabView;

/**
 * The pages of a window as tabs: a row of coloured tab headers above the selected page. A header
 * can carry a small component (such as a progress indicator) before its title. With
 * setShowTabsIfOnlyOne(false) the header row is hidden while there is a single page.
 */
public class BrowserTabs extends JPanel {
  private final JPanel myHeaders = new NonOpaquePanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
  private final CardLayout myCards = new CardLayout();
  private final JPanel myPages = new JPanel(myCards);
  /**
   * Holds Tab objects in the same order as the header row.
   */
  private final List myTabs = new ArrayList();
  private Tab mySelected;
  private boolean myShowTabsIfOnlyOne = true;
  /**
   * Only ever counts up, so card keys are never reused after a tab is removed and another added.
   */
  private int myCounter;

  private class Tab {
    final JComponent page;
    final String key = "tab" + myCounter++;
    final JPanel header = new JPanel(new BorderLayout(3, 0));
    final JLabel title;
    final Color bg;
    final Color fg;
    JComponent icon;

    Tab(String text, JComponent page, Color bg, Color fg) {
      this.page = page;
      this.bg = bg;
      this.fg = fg;
      title = new JLabel(text);
      header.add(title, BorderLayout.CENTER);
      header.setBorder(BorderFactory.createEmptyBorder(3, 8, 3, 8));
      header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      header.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          setSelected(Tab.this.page);
        }
      });
    }

    void paintState(boolean selected) {
      header.setOpaque(true);
      // A tab without its own colour uses this panel's background; unselected headers are drawn a
      // shade brighter.
      Color background = bg != null ? bg : getBackground();
      header.setBackground(selected ? background : background.brighter());
      if (fg != null) title.setForeground(fg);
      Font font = title.getFont();
      // Only the style changes: bold for the selected tab, plain for the rest.
      if (font != null) title.setFont(font.deriveFont(selected ? Font.BOLD : Font.PLAIN));
    }
  }

  public BrowserTabs() {
    super(new BorderLayout());
    myPages.setOpaque(false);
    add(myHeaders, BorderLayout.NORTH);
    add(myPages, BorderLayout.CENTER);
  }

  public void setShowTabsIfOnlyOne(boolean show) {
    myShowTabsIfOnlyOne = show;
    updateHeaders();
  }

  public void addTab(String title, JComponent page, Disposable disposable, Color headerBg, Color headerFg) {
    addTab(myTabs.size(), title, page, disposable, headerBg, headerFg);
  }

  /**
   * Adds the page at the position; the caller removes it again when the disposable is disposed.
   */
  public void addTab(int position, String title, JComponent page, Disposable disposable, Color headerBg, Color headerFg) {
    Tab tab = new Tab(title, page, headerBg, headerFg);
    // Out-of-range positions are clamped, e.g. -1 becomes 0 and 10 with three tabs becomes 3.
    int pos = Math.max(0, Math.min(position, myTabs.size()));
    myTabs.add(pos, tab);
    myPages.add(page, tab.key);
    myHeaders.add(tab.header, pos);
    // The first tab added becomes selected; later ones do not take the selection.
    if (mySelected == null) setSelected(page);
    updateHeaders();
  }

  public void removeTab(JComponent page) {
    Tab tab = find(page);
    if (tab == null) return;
    // Read before removal so the left neighbour can be selected afterwards.
    int index = myTabs.indexOf(tab);
    myTabs.remove(tab);
    myPages.remove(page);
    myHeaders.remove(tab.header);
    if (mySelected == tab) {
      // Stays null when the last tab goes, so getSelected returns null and the next added tab is
      // selected.
      mySelected = null;
      // Removing index 2 selects index 1; removing index 0 selects the new first tab.
      if (myTabs.size() > 0) setSelected(((Tab) myTabs.get(Math.max(0, index - 1))).page);
    }
    updateHeaders();
  }

  public void setSelected(JComponent page) {
    Tab tab = find(page);
    // Unknown pages are ignored and the selection is left as it was.
    if (tab == null) return;
    mySelected = tab;
    myCards.show(myPages, tab.key);
    updateHeaders();
  }

  public JComponent getSelected() {
    return mySelected == null ? null : mySelected.page;
  }

  public int getTabCount() {
    return myTabs.size();
  }

  /**
   * Puts the component before the page's title; null takes it away.
   */
  public void setIcon(TabView page, JComponent icon) {
    Tab tab = find(page.getComponent());
    if (tab == null) return;
    // The old icon is taken out first, so at most one icon sits before the title.
    if (tab.icon != null) tab.header.remove(tab.icon);
    tab.icon = icon;
    if (icon != null) tab.header.add(icon, BorderLayout.WEST);
    tab.header.revalidate();
    tab.header.repaint();
  }

  private Tab find(JComponent page) {
    for (int i = 0; i < myTabs.size(); i++) {
      Tab tab = (Tab) myTabs.get(i);
      // Matched by identity, not equals.
      if (tab.page == page) return tab;
    }
    return null;
  }

  private void updateHeaders() {
    for (int i = 0; i < myTabs.size(); i++) {
      Tab tab = (Tab) myTabs.get(i);
      tab.paintState(tab == mySelected);
    }
    // Hidden only when showing single tabs is off and there are at most one tab, including none.
    myHeaders.setVisible(myShowTabsIfOnlyOne || myTabs.size() > 1);
    revalidate();
    repaint();
  }
}
