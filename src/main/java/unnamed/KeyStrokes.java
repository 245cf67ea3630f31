/*
 * Turns KeyStrokes into readable text. Output is modifier names, each followed by a space, then
 * the key name. A static initializer fills two pairs of forward and reverse maps: modifier masks
 * to names, and key codes to the names of KeyEvent's VK_ constants found by reflection. A
 * Mac-specific formatter is tried first where available.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.KeyStroke;

public class KeyStrokes {
  /**
   * Returns null when the key code has no VK_ name. Example: CTRL_MASK with VK_S gives "control
   * S". With several modifiers, their order follows HashMap iteration and is unspecified.
   */
  public static String format(KeyStroke ks) {
    String mods = modifierText(ks);
    String code = keyText(ks);
    if (code == null) return null;
    return mods + code;
  }

  private static String keyText(KeyStroke ks) {
    String text = (String)keyNames.get(new Integer(ks.getKeyCode()));
    // A key whose name lowercases to a modifier name gives empty text. For example, VK_SHIFT gives
    // "SHIFT", which matches "shift", so a Shift stroke with the shift mask formats as "shift "
    // and not "shift SHIFT".
    if (text != null && modifierByName.get(text.toLowerCase()) != null) return "";
    return text;
  }

  public static String formatForPlatform(KeyStroke ks) {
    try {
      // On Mac the modifier text comes reflectively from the Mac look-and-feel class. Any failure
      // there, and every non-Mac case, falls through to format.
      if (EnvironmentFlags.isMac) {
        Class ui = Class.forName("apple.laf.AquaLookAndFeel");
        String mods = (String)ui.getMethod("getKeyModifiersText", new Class[] {int.class, boolean.class}).invoke(ui, new Object[] {new Integer(ks.getModifiers()), Boolean.FALSE});
        return mods + KeyEvent.getKeyText(ks.getKeyCode());
      }
    } catch (Exception e) {
    }
    return format(ks);
  }

  private static String modifierText(KeyStroke ks) {
    StringBuffer buffer = new StringBuffer();
    int modifiers = ks.getModifiers();
    for (Iterator it = modifierNames.keySet().iterator(); it.hasNext();) {
      Integer mod = (Integer)it.next();
      // Masks are single positive bits, so a nonzero AND means that modifier is set.
      if ((modifiers & mod.intValue()) > 0) {
        buffer.append(modifierNames.get(mod));
        buffer.append(" ");
      }
    }
    return buffer.toString();
  }


  public static boolean isModifierOnly(KeyStroke ks) {
    String s = format(ks);
    for (Iterator it = modifierNames.values().iterator(); it.hasNext();) {
      String mod = (String)it.next();
      // The names are plain words, so replaceAll treats them literally. "control " ends up blank
      // and returns true, while "control S" leaves "S" and returns false.
      s = s.replaceAll(mod, "");
    }
    return s.trim().length() == 0;
  }

  public static Map modifierNames = new HashMap();
  public static Map modifierByName = new HashMap();
  public static Map keyNames = new HashMap();
  public static Map keyByName = new HashMap();

  static {
    initModifierNames();
    initKeyNames();
  }

  private static void initKeyNames() {
    try {
      Maps maps = new Maps(keyNames, keyByName);
      Field[] fields = KeyEvent.class.getDeclaredFields();
      for (int i = 0; i < fields.length; i++) {
        Field field = fields[i];
        if (field.getName().startsWith("VK_")) {
          // The fields are static, so getInt ignores its object argument. When two VK_ constants
          // share a code, the last one put wins in keyNames, while keyByName keeps both names.
          int code = field.getInt(KeyEvent.class);
          maps.put(new Integer(code), field.getName().substring(3));
        }
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  private static void initModifierNames() {
    Maps names = new Maps(modifierNames, modifierByName);
    names.put(new Integer(KeyEvent.CTRL_MASK), "control");
    names.put(new Integer(KeyEvent.ALT_MASK), "alt");
    names.put(new Integer(KeyEvent.SHIFT_MASK), "shift");
    names.put(new Integer(KeyEvent.META_MASK), "meta");
  }


  /**
   * Keeps a forward and a reverse map in step on every put. A repeated value overwrites its
   * earlier key in the reverse map.
   */
  private static class Maps {
    private Map forward;
    private Map backward;

    public Maps(Map forward, Map backward) {
      this.forward = forward;
      this.backward = backward;
    }

    public void put(Object key, Object value) {
      forward.put(key, value);
      backward.put(value, key);
    }
  }

}
