package unnamed;

import com.weldenex.platform.application.components.State;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Saved form of a keymap: its name and its bindings from action id to key string.
 */
public class KeymapState implements Stateful {
  private String name;
  /**
   * A HashMap, so createKeymap binds the actions in hash order, not in the order they were saved.
   */
  private HashMap bindings = new HashMap();

  public KeymapState() {
  }

  /**
   * Copies the bindings as they are now; later changes to the keymap are not seen.
   */
  public KeymapState(ActionItem keymap) {
    name = keymap.getName();
    String[] ids = keymap.getActionIds();
    for (int i = 0; i < ids.length; i++) {
      bindings.put(ids[i], keymap.getKeys(ids[i]));
    }
  }

  public ActionItem createKeymap(ActionManager actions, KeymapRegistry registry) {
    KeymapImpl keymap = new KeymapImpl(name, actions, registry);
    for (Iterator i = bindings.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      keymap.setKeys((String) e.getKey(), (String) e.getValue());
    }
    return keymap;
  }

  public void readState(State.Read read) {
    // The keys "name" and "bindings" must match the ones restoreState reads.
    read.put("name", name);
    read.put("bindings", bindings);
  }

  public void restoreState(State.Restore restore) {
    name = (String) restore.getObject("name", null);
    // When nothing is saved, the name is null and there are no bindings.
    bindings = (HashMap) restore.getObject("bindings", new HashMap());
  }
}
