/*
 * Helpers for running work on the Swing event dispatch thread and for finding a component's
 * window; each one short-circuits in test mode, so work runs synchronously on the calling thread.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class EdtUtils {

    /**
     * Enqueues provided runnable to EDT. In test mode the action runs
     * immediately on the current thread.
     *
     * @param run action to be executed on EDT
     */
    public static void runOnEdt(final Runnable run) {
        if (EnvironmentFlags.isTestMode()) {
            run.run();
        } else {
            SwingUtilities.invokeLater(run);
        }
    }

    public static void runOnEdtOrWait(final Runnable run, boolean wait) {
        // Work that is already on the EDT runs directly, because invokeAndWait throws when it is
        // called from the EDT itself.
        if (SwingUtilities.isEventDispatchThread() || EnvironmentFlags.isTestMode()) {
            run.run();
        } else {
            if (wait) {
                try {
                    SwingUtilities.invokeAndWait(run);
                } catch (Exception e) {
                    // Checked interruption or invocation failures from invokeAndWait are rethrown
                    // wrapped in an unchecked exception.
                    throw new RuntimeException(e);
                }
            } else {
                SwingUtilities.invokeLater(run);
            }
        }
    }

    public static Window getWindow(Component component) {
        // In test mode this returns null instead of walking the component hierarchy.
        if (EnvironmentFlags.isTestMode()) return null;
        return component instanceof Window ?
                (Window) component :
                SwingUtilities.getWindowAncestor(component);
    }

    public static void assertEdt() {
        assert EnvironmentFlags.isTestMode() || SwingUtilities.isEventDispatchThread();
    }
}
