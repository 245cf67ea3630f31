package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * Keymap whose bindings name actions by id; the actions are looked up in the action manager when
 * a key is pressed, so actions registered later are found too. Its registry keeps it by name.
 */
public class KeymapImpl implements ActionItem {
  private String name;
  private final ActionManager actions;
  /**
   * Keeps the ids in the order they were first bound. Each action has one key string, and setKeys
   * replaces an earlier one.
   */
  private final Map bindings = new LinkedHashMap();

  public KeymapImpl(String name, ActionManager actions, KeymapRegistry registry) {
    this.name = name;
    this.actions = actions;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setKeys(String actionId, String keys) {
    bindings.put(actionId, keys);
  }

  public String getKeys(String actionId) {
    return (String) bindings.get(actionId);
  }

  public String[] getActionIds() {
    return (String[]) bindings.keySet().toArray(new String[bindings.size()]);
  }

  /**
   * Key strings that KeyStroke cannot parse never match.
   */
  public ActionBase[] getActionsFor(KeyStroke stroke) {
    List found = new ArrayList();
    String[] ids = getActionIds();
    for (int i = 0; i < ids.length; i++) {
      String keys = getKeys(ids[i]);
      // Actions come out in binding order. Ids with no registered action are skipped.
      if (keys != null && stroke.equals(KeyStroke.getKeyStroke(keys))) {
        ActionBase action = actions.getAction(ids[i]);
        if (action != null) found.add(action);
      }
    }
    // Gives null, not an empty array, when nothing matches, so callers must check for null.
    return found.isEmpty() ? null : (ActionBase[]) found.toArray(new ActionBase[found.size()]);
  }
}
