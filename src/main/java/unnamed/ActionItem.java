package unnamed;

import javax.swing.KeyStroke;

/**
 * A named keymap: key strings bound to action ids.
 */
public interface ActionItem {
  String getName();

  void setName(String name);

  /**
   * Binds the action to the key string, in KeyStroke.getKeyStroke form such as "control O".
   */
  void setKeys(String actionId, String keys);

  /**
   * Returns the key string in the same form setKeys takes.
   */
  String getKeys(String actionId);

  /**
   * The ids of the actions this keymap holds keys for.
   */
  String[] getActionIds();

  /**
   * The registered actions bound to the stroke, or null when none is.
   */
  ActionBase[] getActionsFor(KeyStroke stroke);
}
