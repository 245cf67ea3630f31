package unnamed;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Debug aid: logs every repaint that Swing is asked for outside the event dispatch thread.
 */
public class DebugSupport {
  private static final LogFactory LOG = LogFactory.getLogger("#com.weldenex.platform.DebugSupport");

  public static void init() {
    // This replaces the repaint manager for the whole program; a later setCurrentManager call
    // removes these checks.
    RepaintManager.setCurrentManager(new RepaintManager() {
      public synchronized void addInvalidComponent(JComponent component) {
        check(component);
        super.addInvalidComponent(component);
      }

      public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
        check(component);
        super.addDirtyRegion(component, x, y, w, h);
      }
    });
  }

  private static void check(JComponent component) {
    // Components that are not yet showing may be built off the event thread, so only showing ones
    // are logged.
    if (!SwingUtilities.isEventDispatchThread() && component.isShowing()) {
      // The exception is never thrown; it only carries the stack trace of the calling code.
      LOG.warnException("Swing component used outside the event thread: " + component.getClass().getName(), new Exception());
    }
  }
}
