/*
 * Creates the application's splash session and, on the event thread, brings its dialog to the
 * front. It then installs an application-wide mouse listener that, on the first mouse press
 * anywhere, calls showDelayed(true) and removes itself.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

public class WindowActivator {
  public WindowActivator(final AbstractApplication application) {
    final SplashScreen splash = application.createSession(false);
    EdtUtils.runOnEdt(new Runnable() {
      public void run() {
        splash.getDialog().toFront();
        // A one-element array lets the anonymous listener reach itself so it can unregister.
        final AWTEventListener[] listeners = new AWTEventListener[1];
        listeners[0] = new AWTEventListener() {
          public void eventDispatched(AWTEvent e) {
            // The cast holds because only mouse events are delivered under MOUSE_EVENT_MASK; all
            // other mouse events are ignored.
            if (((MouseEvent) e).getID() == MouseEvent.MOUSE_PRESSED) {
              splash.showDelayed(true);
              Toolkit.getDefaultToolkit().removeAWTEventListener(listeners[0]);
            }
          }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listeners[0], AWTEvent.MOUSE_EVENT_MASK);
      }
    });
  }
}
