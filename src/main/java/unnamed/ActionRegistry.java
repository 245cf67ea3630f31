/*
 * Declares what a registry of ActionItem entries offers: listing, adding, inserting with a replace
 * flag, lookup by key or by default, properties, key bindings and menu entries.
 */
package unnamed;

import javax.swing.KeyStroke;

public interface ActionRegistry {
  ActionItem[] getActions();

  ActionItem getDefault();

  ActionItem addAction(ActionItem a);

  ActionItem insertAction(ActionItem a, boolean replace);

  ActionItem getAction(boolean useDefault);

  ActionItem findAction(String key);

  void putProperty(String name, String value);

  void bindKey(String actionId, KeyStroke stroke);

  void addMenuItem(String menuPlacement, ActionBase action, String actionId);
}
