/*
 * Keeps a type-ahead prefix built from key events and tests strings against it as a
 * case-insensitive substring. handleKey edits the prefix and calls onFilterChanged when the text
 * changes, ignoring case. The filter applies only while enabled and the prefix is non-empty.
 */
package unnamed;

import java.awt.event.KeyEvent;

public abstract class TypeAheadSupport {
    private String prefix = "";
    private boolean enabled;

    public final void appendToPrefix(String c) {
        prefix += c;
    }

    public final void removeLastChar() {
        if (prefix.length() > 0) prefix = prefix.substring(0, prefix.length() - 1);
    }

    public boolean matches(String element) {
        // An inactive filter or a null element matches everything; for example, prefix "ab"
        // matches "CAB".
        if (!isActive()) return true;
        if (element == null) return true;
        return element.toUpperCase().indexOf(prefix.toUpperCase()) >= 0;
    }

    public void handleKey(KeyEvent e) {
        if (!enabled) return;
        String oldPrefix = prefix;

        if (e.isConsumed()) return;
        // Matching keys are consumed whatever the event type, but only KEY_PRESSED changes the
        // prefix, so one keystroke is not applied twice.
        boolean perform = e.getID() == KeyEvent.KEY_PRESSED;
        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            if (perform) removeLastChar();
            e.consume();
        }

        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && isActive()) {
            if (perform) reset();
            e.consume();
        } else if (isTypedChar(e)) {

            // Only unmodified or shift-only keys are added, which leaves control and alt shortcuts
            // to other handlers.
            if ((e.getModifiers() & ~KeyEvent.SHIFT_MASK) == 0) {
                if (perform) appendToPrefix(Character.toString(e.getKeyChar()));
                e.consume();
            }
        }
        if (!oldPrefix.equalsIgnoreCase(prefix)) {
            onFilterChanged();
        }
    }

    public boolean isTypedChar(KeyEvent e) {
        // Space cannot start a filter; it only extends one that is already active.
        if (!isActive() && e.getKeyCode() == KeyEvent.VK_SPACE) return false;
        return Character.isDefined(e.getKeyChar()) && e.getKeyCode() != KeyEvent.VK_ESCAPE && e.getKeyCode() != KeyEvent.VK_BACK_SPACE && e.getKeyCode() != KeyEvent.VK_DELETE;
    }

    public abstract void onFilterChanged();

    public final boolean isActive() {
        return enabled && prefix.length() > 0;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void reset() {
        if (isActive()) {
            prefix = "";
        }
        // When enabled, this notifies even if the prefix was already empty.
        if (enabled) {
            onFilterChanged();
        }

    }

    public final String getPrefix() {
        return prefix;
    }
}
