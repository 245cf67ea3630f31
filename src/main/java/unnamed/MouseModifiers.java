/*
 * True only when no extended modifier beyond button 1 is down, such as Shift, Ctrl or another
 * button.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class MouseModifiers {

  public static boolean hasOnlyModifiers(final MouseEvent e) {
    final int modifiers = InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON1_MASK;
    return (e.getModifiersEx() | modifiers) == modifiers;
  }
}
