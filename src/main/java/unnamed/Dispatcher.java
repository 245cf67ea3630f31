package unnamed;

import javax.swing.JComponent;

/**
 * Decides where and when a change listener runs for an element; Dispatch is its fullest form.
 */
public interface Dispatcher {
  /**
   * Runs handler for a change of source, either at once or later, as the implementation decides.
   */
  void dispatch(ModelElement source, Runnable handler);

  /**
   * Dispatch.Source under the name ModelElement's callers use: runs the listener at once.
   */
  class Source extends Dispatch.Source {
  }

  /**
   * Dispatch.AwtRead under the name the pages use; a page that passes itself is the identity its
   * jobs are merged by.
   */
  class AwtRead extends Dispatch.AwtRead {
    public AwtRead(Object identity) {
      // A single identity with no delay and no component.
      super(identity, 0L, null);
    }

    public AwtRead(Object[] identity, long delay, JComponent component) {
      super(identity, delay, component);
    }
  }
}
