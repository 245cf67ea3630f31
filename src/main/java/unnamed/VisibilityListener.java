/*
 * Turns Swing hierarchy events into show and hide callbacks for a component. A Connector reports
 * hide at once if the component is not showing, then re-checks isShowing on the event thread after
 * each matching hierarchy change. Disposing it reports hide and detaches it. Connect.attach ties
 * that disposal to a Disposable when one is given.
 */
package unnamed;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public interface VisibilityListener {
  void showNotify();

  void hideNotify();

  public static class Connect {

    public static void attach(JComponent c, VisibilityListener listener, Disposable d) {
      VisibilityListener.Connector connector = new VisibilityListener.Connector(c, listener);
      // With a null Disposable the connector is never registered and stays on the component.
      if(d != null) {
        Disposer.register(d, connector);
      }
    }

  }

  public static class Connector implements HierarchyListener, Disposable {
    private final JComponent component;
    private final VisibilityListener listener;

    public Connector(JComponent c, VisibilityListener listener) {
      this.component = c;
      this.listener = listener;
      if(!c.isShowing()) {
        listener.hideNotify();
      }
      c.addHierarchyListener(this);
    }

    public void hierarchyChanged(HierarchyEvent event) {
      // Only events with change-flag bit 4 set lead to a callback.
      if((event.getChangeFlags() & 4L) > 0L) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if(component.isShowing()) {
              listener.showNotify();
            } else {
              listener.hideNotify();
            }
          }
        });
      }
    }

    public void dispose() {
      listener.hideNotify();
      component.removeHierarchyListener(this);
    }
  }
}
