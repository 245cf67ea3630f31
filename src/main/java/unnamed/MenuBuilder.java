/*
 * Fills Swing menus from action groups, either clearing and rebuilding a whole menu or rebuilding
 * only the existing submenus that belong to the group's child groups. Each action becomes a menu
 * item, a separator or, for an enabled group, a submenu; a disabled group's actions are spliced
 * into the parent menu instead. Submenus ask the context to update them whenever their item state
 * changes, and lose stray separators once filled.
 */
package unnamed;

import com.weldenex.platform.actionSystem.impl.MenuAction;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class MenuBuilder {

  /**
   * With addAllActions false, child groups without a matching submenu are skipped and plain
   * actions in the group are left untouched.
   */
  public static void buildMenu(final MenuActionContext context, final JComponent menu, final ActionGroup groupToBuild, final boolean addAllActions) {
    if (addAllActions) {
      rebuildMenu(context, menu, groupToBuild);
    } else {
      ActionBase[] actions = groupToBuild.getActions();
      for (int i = 0; i < actions.length; i++) {
        if (!(actions[i] instanceof ActionGroup))
          continue;
        ActionGroup group = (ActionGroup)actions[i];
        JMenu submenu = findMenu(menu, group);
        if (submenu == null)
          continue;
        rebuildMenu(context, submenu, group);
      }
    }
  }

  /**
   * Matches a direct JMenu child whose action is a MenuAction wrapping this very group, compared
   * by identity; returns null when none does.
   */
  private static JMenu findMenu(final JComponent menu, final ActionGroup group) {
    for (int i = 0; i < menu.getComponentCount(); i++) {
      Component item = menu.getComponent(i);
      if (!(item instanceof JMenu))
        continue;
      JMenu submenu = (JMenu)item;
      Action action = submenu.getAction();
      if (!(action instanceof MenuAction))
        continue;
      if (((MenuAction)action).getUiAction() != group)
        continue;
      return submenu;
    }
    return null;
  }

  private static void rebuildMenu(final MenuActionContext context, final JComponent menu, final ActionGroup group) {
    menu.removeAll();
    ActionBase[] actions = group.getActions();
    for (int i = 0; i < actions.length; i++) {
      ActionBase action = actions[i];
      addMenuEntry(context, menu, action);
    }
  }

  private static void addMenuEntry(final MenuActionContext context, final JComponent menu, final ActionBase action) {
    if (action instanceof ActionGroup) {
      ActionGroup group = (ActionGroup)action;
      // The group is updated against the context first so isEnabled reflects the current state; a
      // disabled group is flattened recursively, so nested disabled groups flatten too.
      group.update(context);
      if (group.isEnabled()) {
        addSubmenu(context, action, group, menu);
      } else {
        ActionBase[] actions = group.getActions();
        for (int i = 0; i < actions.length; i++)
          addMenuEntry(context, menu, actions[i]);
      }
    } else if (action instanceof SeparatorAction) {
      menu.add(new PopupSeparator());
    } else {
      menu.add(new MenuAction(action, context, ActionPlace.MENU)
          .createMenuItem(false));
    }
  }

  private static void addSubmenu(final MenuActionContext context, final ActionBase action, final ActionGroup group, final JComponent menu) {
    final JMenu submenu = new JMenu(new MenuAction(action, context, ActionPlace.MENU));
    submenu.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        context.updateMenu(submenu);
      }
    });
    ActionBase[] actions = group.getActions();
    for (int i = 0; i < actions.length; i++) {
      ActionBase child = actions[i];
      if (child instanceof SeparatorAction) {
        submenu.add(new PopupSeparator());
      } else {
        addMenuEntry(context, submenu, child);
      }
    }
    // Runs after all children are added so the cleanup sees the submenu's final sequence.
    removeRedundantSeparators(submenu);
    menu.add(submenu);
  }

  /**
   * Keeps a separator only right after a kept visible item, drops invisible items, then trims
   * trailing separators; [sep, A, sep, sep, hidden B, sep] keeps sep after A, drops the rest, and
   * the trim leaves just [A].
   */
  public static void removeRedundantSeparators(final JMenu menu) {
    final Component[] components = menu.getMenuComponents();
    ArrayList filtered = new ArrayList();
    boolean lastItemNotSeparator = false;
    for (int i = 0; i < components.length; i++) {
      Component component = components[i];
      if (isSeparator(component)) {
        if (lastItemNotSeparator) {
          filtered.add(component);
          lastItemNotSeparator = false;
        }
      } else if (component.isVisible()) {
        filtered.add(component);
        lastItemNotSeparator = true;
      }
    }

    while (filtered.size() > 0 && isSeparator(filtered.get(filtered.size() - 1)))
      filtered.remove(filtered.size() - 1);

    // The filtered list is a subsequence of the components, so a differing size means something
    // was dropped and only then is the menu rebuilt.
    if (components.length != filtered.size()) {
      menu.removeAll();
      for (int i = 0; i < filtered.size(); i++)
        menu.add((Component)filtered.get(i));
    }
  }

  private static boolean isSeparator(final Object item) {
    // PopupSeparator extends JPopupMenu.Separator, which is a JSeparator, so the separators added
    // here count.
    return item instanceof JSeparator;
  }

  private static class PopupSeparator extends JPopupMenu.Separator {

    private PopupSeparator() {
    }
  }
}
