package unnamed;

import javax.swing.JComponent;

/**
 * Decides where and when a change listener runs for an element.
 */
public interface Dispatcher {
  void dispatch(Element2 source, Runnable handler);

  /**
   * Runs the listener at once, on the thread that made the change.
   */
  class Source implements Dispatcher {
    public void dispatch(Element2 source, Runnable handler) {
      handler.run();
    }
  }

  /**
   * Runs the listener later on the AWT thread, as a read action of the element's processor. Jobs
   * with the same identity are merged by the queue; a component that is not showing skips it.
   */
  class AwtRead implements Dispatcher {
    private final Object[] identity;
    private final long delay;
    private final JComponent component;

    public AwtRead(Object identity) {
      this(new Object[] {identity}, 0L, null);
    }

    public AwtRead(Object[] identity, long delay, JComponent component) {
      this.identity = identity;
      this.delay = delay;
      this.component = component;
    }

    public void dispatch(Element2 source, final Runnable handler) {
      ReadAction.Awt action = new ReadAction.Awt(source, identity) {
        public void execute() {
          handler.run();
        }
      };
      action.setComponent(component);
      action.dispatchAt(delay);
    }
  }
}
