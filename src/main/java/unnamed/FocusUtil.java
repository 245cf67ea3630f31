/*
 * Swing focus helpers. focusComponent selects a text field's contents and requests focus later on
 * the event dispatch thread. runWhenFocused runs a task once a component gains focus, waiting at
 * most one second on a background thread.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FocusUtil {
    public static void focusComponent(final Component component) {
        if (component instanceof JTextField) {
            EdtUtils.runOnEdtOrWait(new Runnable() {
                public void run() {
                    ((JTextField) component).selectAll();
                }
            }, false);
        }
        focusLater(component);
    }

    /**
     * A FocusableComponentProvider redirects focus to its preferred component, and a null target
     * is ignored. invokeLater defers the request until pending events are handled.
     */
    private static void focusLater(Component component) {
        Component c = component;
        if (component instanceof FocusableComponentProvider) {
            c = ((FocusableComponentProvider) component).getPreferredFocusableComponent();
        }
        if (c == null)
            return;
        final Component finalComponent = c;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                finalComponent.requestFocus();
            }
        });
    }

    public static void runWhenFocused(final JComponent component, final Runnable s) {
        // If the component already has focus, the task runs at once on the caller's thread.
        if (component.isFocusOwner()) {
            s.run();
            return;
        }

        // The waiter thread requests focus and waits on lock for up to 1000 ms, and focusGained
        // wakes it early. The task then runs on the event dispatch thread whether focus arrived or
        // the wait timed out. If the thread is interrupted, it returns without running the task or
        // removing the listener.
        final Object lock = new Object();
        // One-slot array, so the thread body can reach the listener created after it.
        final FocusListener[] holders = new FocusListener[1];
        Thread thread = new Thread("Focus Waiter") {
            public void run() {
                focusComponent(component);
                synchronized (lock) {
                    try {
                        lock.wait(1000);
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                }

                component.removeFocusListener(holders[0]);
                EdtUtils.runOnEdt(s);
            }
        };

        holders[0] = new FocusListener() {
            public void focusGained(FocusEvent e) {
                if (e.getComponent() == component) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }

            public void focusLost(FocusEvent e) {
            }
        }
        ;
        // The listener is added before the thread starts, so the focus event caused by
        // focusComponent is seen.
        component.addFocusListener(holders[0]);
        thread.start();
    }
}
