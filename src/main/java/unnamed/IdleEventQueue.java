/*
 * Replaces the system event queue to track idleness and to route key presses to actions. A 500 ms
 * repeating timer marks the queue idle and calls start on each registered Lifecycle listener. The
 * first user event after that clears the flag and calls stop on those listeners. Key presses not
 * reposted by this class go to the owning dispatcher first, as long as a frame is available and no
 * popup is open. Only when no keymap action takes the key is a copy reposted for normal Swing
 * handling.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

public class IdleEventQueue extends EventQueue {
  private static final LogFactory LOG = LogFactory.getLogger("#com.weldenex.platform.ui.view.impl.CommanderEventQueue");
  private ActionDispatcher owner;
  private static boolean markInitialized;
  /**
   * Holds the listeners registered through addListener; each one is removed when its disposable is
   * disposed.
   */
  private Set pendingListeners = new HashSet();
  private boolean idle;
  /**
   * Every 500 ms, if no user input marked the queue not idle, it becomes idle and listeners get
   * start once until the next user event.
   */
  private RepeatingTimer idleTimer = new RepeatingTimer("EventQueueIdleTimer", 500) {
    @Override
    public void tick() {
      if (!isIdle()) {
        setIdle(true);
        notifyIdleListeners(IdleEventQueue.this);
      }
    }
  };

  public IdleEventQueue(ActionDispatcher owner) {
    this.owner = owner;
    idleTimer.resume();
  }

  @Override
  public void dispatchEvent(final AWTEvent e) {
    // Every user event restarts the timer count; the first one after idle also clears the flag
    // and sends listeners stop.
    if (isUserEvent(e)) {
      idleTimer.requestTick();
      if (isIdle()) {
        setIdle(false);
        notifyAfterEvent();
      }
    }

    try {
      // MyKeyEvent marks copies reposted by this class. A key the keymap did not take therefore
      // passes to normal dispatch on its second trip instead of looping back to the keymap.
      if (e.getID() == KeyEvent.KEY_PRESSED && !(e instanceof MyKeyEvent)
          && owner.isFrameAvailable()
          && !owner.hasPopupMenu()) {
        final KeyEvent keyEvent = ((KeyEvent) e);
        owner.dispatchKeyEvent(keyEvent, new Runnable() {
          public void run() {
            dispatchKeyLater(IdleEventQueue.this, keyEvent);
          }
        });
        // The original event is consumed here; if no action takes it, the fallback posts a copy.
        return;
      }
      super.dispatchEvent(e);
    }
    catch (Throwable throwable) {
      // Any throwable from dispatch is logged and not rethrown out of this method.
      LOG.error(throwable);
    }
  }

  private boolean isUserEvent(AWTEvent e) {
    // Only mouse presses, releases, clicks, drags and wheel moves, plus the three key event kinds,
    // count as user input; mouse moves and all other events leave the idle state unchanged.
    int id = e.getID();
    return id == MouseEvent.MOUSE_PRESSED
           | id == MouseEvent.MOUSE_RELEASED
           | id == MouseEvent.MOUSE_CLICKED
           | id == MouseEvent.MOUSE_DRAGGED
           | id == MouseEvent.MOUSE_WHEEL
           | id == KeyEvent.KEY_PRESSED
           | id == KeyEvent.KEY_RELEASED
           | id == KeyEvent.KEY_TYPED;
  }

  private void dispatchKeyEvent(final KeyEvent event) {
    // On the event thread the copy is reposted at once; from any other thread the repost is queued
    // to the event thread.
    if (SwingUtilities.isEventDispatchThread()) {
      repostKeyEvent(event);
    }
    else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          repostKeyEventStatic(IdleEventQueue.this, event);
        }
      });
    }
  }

  private void notifyBeforeEvent() {
    // Copying to an array first lets the set change during the loop without breaking the
    // iteration.
    Lifecycle[] listeners = (Lifecycle[]) pendingListeners.toArray(new Lifecycle[pendingListeners.size()]);
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].start();
    }
  }

  private void notifyAfterEvent() {
    Lifecycle[] listeners = (Lifecycle[]) pendingListeners.toArray(new Lifecycle[pendingListeners.size()]);
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].stop();
    }
  }

  public void addListener(final Lifecycle listener, Disposable disposable) {
    pendingListeners.add(listener);
    Disposer.register(disposable, new Disposable() {
      public void dispose() {
        getPendingListeners(IdleEventQueue.this).remove(listener);
      }
    });
  }

  private void repostKeyEvent(KeyEvent e) {
    // The copy takes the current time as its timestamp and keeps the source, id, extended
    // modifiers, key code, char and location.
    super.postEvent(new MyKeyEvent(((Component) e.getSource()), e.getID(), System.currentTimeMillis(), e.getModifiersEx(),
                                   e.getKeyCode(), e.getKeyChar(), e.getKeyLocation()));
  }

  public boolean isIdle() {
    return getIdle();
  }

  public boolean getIdle() {
    return idle;
  }

  public void setIdle(boolean idle) {
    this.idle = idle;
  }

  public static void setInitialized() {
    markInitialized = true;
  }

  /**
   * A private subtype used only as a marker for key events reposted in repostKeyEvent.
   */
  private static class MyKeyEvent extends KeyEvent {

    public MyKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar, int keyLocation) {
      super(source, id, when, modifiers, keyCode, keyChar, keyLocation);
    }

    public MyKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar) {
      super(source, id, when, modifiers, keyCode, keyChar);
    }

    public MyKeyEvent(Component source, int id, long when, int modifiers, int keyCode) {
      super(source, id, when, modifiers, keyCode);
    }
  }

  public static void notifyIdleListeners(final IdleEventQueue idleEventQueue) {
    idleEventQueue.notifyBeforeEvent();
  }

  public static void dispatchKeyLater(final IdleEventQueue idleEventQueue, final KeyEvent keyEvent) {
    idleEventQueue.dispatchKeyEvent(keyEvent);
  }

  public static void repostKeyEventStatic(final IdleEventQueue idleEventQueue, final KeyEvent event) {
    idleEventQueue.repostKeyEvent(event);
  }

  public static Set getPendingListeners(final IdleEventQueue idleEventQueue) {
    return idleEventQueue.pendingListeners;
  }
}
