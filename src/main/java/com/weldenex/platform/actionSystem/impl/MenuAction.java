package com.weldenex.platform.actionSystem.impl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import unnamed.ActionBase;
import unnamed.ActionPlace;
import unnamed.FrameContext;
import unnamed.MenuActionContext;
import unnamed.ToggleAction;

/**
 * Swing action over an action of the action system: takes its text, icon and state from the
 * action's presentation at the place, and runs it through the dispatch context.
 */
public class MenuAction extends AbstractAction {
  private final ActionBase action;
  private final MenuActionContext context;
  private final ActionPlace place;
  /**
   * The presentation from the last update; createMenuItem reads the item's visibility from it.
   */
  private FrameContext presentation;

  public MenuAction(ActionBase action, MenuActionContext context, ActionPlace place) {
    this.action = action;
    this.context = context;
    this.place = place;
    update();
  }

  public ActionBase getUiAction() {
    return action;
  }

  /**
   * Asks the action for its presentation again and applies it.
   */
  public void update() {
    // The presentation depends on the place and the context component, so it is fetched anew on
    // every update.
    presentation = context.getDispatchContext().executeAction(action, place, context.getContextComponent());
    String text = presentation.getText();
    // "&" marks the mnemonic, so "&File" shows "File" with F underlined.
    int mnemonic = text == null ? -1 : text.indexOf('&');
    // An "&" at the end has no letter after it and is shown as it is.
    if (mnemonic >= 0 && mnemonic < text.length() - 1) {
      // The key is the upper-cased letter after "&", so "&file" gives 'F'.
      putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(text.charAt(mnemonic + 1))));
      text = text.substring(0, mnemonic) + text.substring(mnemonic + 1);
      // The index is taken after the "&" is removed, so it points at the letter: "&File" gives 0.
      putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, Integer.valueOf(mnemonic));
    }
    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, presentation.getDescription());
    putValue(Action.SMALL_ICON, presentation.getIcon());
    putValue(Action.SELECTED_KEY, Boolean.valueOf(presentation.isFlagSet("selected")));
    String id = context.getViewManager().getActionId(action);
    // No action id or no default keys leaves no accelerator. KeyStroke.getKeyStroke also answers
    // null for a string it cannot parse.
    String keys = id == null ? null : context.getKeymapRegistry().getDefault().getKeys(id);
    putValue(Action.ACCELERATOR_KEY, keys == null ? null : KeyStroke.getKeyStroke(keys));
    setEnabled(presentation.isEnabled());
  }

  /**
   * A toggle action becomes a check box item. An item the action hides is not visible.
   */
  public JMenuItem createMenuItem(boolean showIcon) {
    JMenuItem item = action instanceof ToggleAction ? new JCheckBoxMenuItem(this) : new JMenuItem(this);
    // Only this item loses the icon; the action keeps SMALL_ICON.
    if (!showIcon) item.setIcon(null);
    item.setVisible(presentation.isVisible() && presentation.isSelected());
    return item;
  }

  public void actionPerformed(ActionEvent e) {
    // The context hears of it first, so a popup hides before the action runs.
    context.executed();
    context.getDispatchContext().runAction(action, place, context.getContextComponent(), null, null);
  }
}
