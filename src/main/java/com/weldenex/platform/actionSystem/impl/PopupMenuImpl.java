package com.weldenex.platform.actionSystem.impl;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import unnamed.ActionDispatcher;
import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.ActionRegistry;
import unnamed.DispatchContext;
import unnamed.MenuActionContext;
import unnamed.MenuBuilder;
import unnamed.PopupDisplayer;

/**
 * Popup menu of an action group, built from the group each time it is shown. While it shows, the
 * dispatcher leaves key presses to it.
 */
public class PopupMenuImpl implements PopupDisplayer, MenuActionContext {
  private final ActionGroup group;
  private final ActionManager actions;
  private final ActionRegistry keymaps;
  private final DispatchContext dispatcher;
  private final JComponent component;
  /**
   * One popup is reused; each show builds it again from the group.
   */
  private final JPopupMenu popup = new JPopupMenu();

  public PopupMenuImpl(ActionGroup group, ActionManager actions, ActionRegistry keymaps, DispatchContext dispatcher, JComponent component) {
    this.group = group;
    this.actions = actions;
    this.keymaps = keymaps;
    this.dispatcher = dispatcher;
    this.component = component;
  }

  public void show(Component invoker, int x, int y) {
    show(invoker, x, y, null, null);
  }

  /**
   * A group with nothing to show shows no popup and runs neither callback.
   */
  public void show(Component invoker, int x, int y, final Runnable beforeShow, final Runnable beforeHide) {
    MenuBuilder.buildMenu(this, popup, group, true);
    // Empty after building means the group has nothing to show.
    if (popup.getComponentCount() == 0) return;
    // A new listener is added on each show and removes itself on hide, so listeners do not pile
    // up. Cancelling also hides the popup, so the hide path runs then too.
    popup.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        if (beforeShow != null) beforeShow.run();
        // beforeShow runs before the dispatcher leaves key presses to the popup.
        setOpen(true);
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        popup.removePopupMenuListener(this);
        // Key presses go back to the dispatcher before beforeHide runs.
        setOpen(false);
        if (beforeHide != null) beforeHide.run();
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
    popup.show(invoker, x, y);
  }

  private void setOpen(boolean open) {
    // Only an ActionDispatcher tracks an open popup; any other dispatch context is left alone.
    if (dispatcher instanceof ActionDispatcher) ((ActionDispatcher) dispatcher).setPopupMenu(open ? this : null);
  }

  public void executed() {
    // Hiding fires the listener, which gives key presses back to the dispatcher.
    popup.setVisible(false);
  }

  public ActionRegistry getKeymapRegistry() {
    return keymaps;
  }

  public ActionManager getViewManager() {
    return actions;
  }

  /**
   * Rebuilds a submenu from the group behind its action.
   */
  public void updateMenu(JMenu menu) {
    // The submenu's action must be a MenuAction over an ActionGroup; anything else throws
    // ClassCastException.
    MenuBuilder.buildMenu(this, menu, (ActionGroup) ((MenuAction) menu.getAction()).getUiAction(), true);
  }

  public DispatchContext getDispatchContext() {
    return dispatcher;
  }

  public JComponent getContextComponent() {
    return component;
  }
}
