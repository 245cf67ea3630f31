/*
 * Connects keyboard input and UI requests to actions. The constructor pushes an IdleEventQueue
 * onto the system queue, and that queue hands key presses back to dispatchKeyEvent. The default
 * keymap maps each keystroke to actions, and runActions evaluates each one through executeAction.
 * Actions that are enabled and selected are then performed on the thread or lock that the action's
 * marker interface names. The focusComponent field is set only while an action updates or
 * performs, so getFocusedComponent and getData answer for the component the action was started
 * from rather than the real focus owner.
 */
package unnamed;

import com.weldenex.platform.actionSystem.impl.PopupMenuImpl;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.picocontainer.Startable;

public class ActionDispatcher extends DispatchContext implements Startable {
  private IdleEventQueue eventQueue;
  private ActionRegistry keymapProvider;
  private ActionManager contextFactory;
  private AppContainer context;
  private PopupMenuImpl popupMenu;
  /**
   * Set only around updatePresentation and perform, and cleared in finally blocks; while it is
   * non-null it overrides the keyboard focus manager in getFocusedComponent.
   */
  private JComponent focusComponent;

  public ActionDispatcher(AppContainer context, ActionManager contextFactory, ActionRegistry keymapProvider) {
    this.keymapProvider = keymapProvider;
    this.contextFactory = contextFactory;
    this.context = context;
    // The queue is pushed from the constructor, so key routing starts as soon as the dispatcher
    // exists; the startup runnable runs later, on the event thread.
    initEventQueue();
    if (EnvironmentFlags.isDebugMode()) {
      DebugSupport.init();
    }
  }

  public void initEventQueue() {
    eventQueue = new IdleEventQueue(this);
    Toolkit.getDefaultToolkit().getSystemEventQueue().push(eventQueue);
    SwingUtilities.invokeLater(new ActionDispatcherStartup(this));
  }

  @Override
  public final WorkbenchWindow getActiveFrame() {
    // The active frame is the root window above whatever getFocusedComponent returns, so an
    // override set during an action also decides the frame.
    Window window = findWindowOf(getFocusedComponent());
    return (window instanceof WorkbenchWindow) ? ((WorkbenchWindow) window) : null;
  }

  private Window findWindowOf(Component component) {
    if (component == null) return null;
    // A JFrame with no parent is already a root and is returned as it is.
    if (component instanceof JFrame && component.getParent() == null) return ((JFrame) component);

    Window windowAncestor = SwingUtilities.getWindowAncestor(component);
    if (windowAncestor == null) return null;

    // For a Window, getParent gives its owner, so the loop climbs from a dialog up through its
    // owners; a dialog owned by the main frame resolves to that frame.
    for (; windowAncestor.getParent() != null; windowAncestor = ((Window) windowAncestor.getParent())) {
    }

    return windowAncestor;
  }

  private KeyboardFocusManager getFocusManager() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager();
  }

  @Override
  public boolean isFrameAvailable() {
    return getActiveFrame() != null;
  }

  @Override
  public boolean isFrameActive() {
    WorkbenchWindow appFrame = getActiveFrame();
    // Needs both a workbench window under focus and that window's JFrame being the active window.
    return appFrame != null && appFrame.getJFrame().isActive();
  }

  public void start() {
  }

  public void stop() {
  }

  public final void dispatchKeyEvent(KeyEvent e, Runnable runnable) {
    KeyStroke keyStrokeForEvent = KeyStroke.getKeyStrokeForEvent(e);
    // The keystroke is looked up only in the default keymap. A null result runs the fallback,
    // which for IdleEventQueue reposts the key. An empty array still reaches runActions, which
    // then performs nothing and does not run the fallback.
    ActionBase[] actions = keymapProvider.getDefault().getActionsFor(keyStrokeForEvent);
    if (actions != null) {
      runActions(actions, ActionPlace.SHORTCUT, null, runnable, null);
    }
    else {
      runnable.run();
    }
  }

  @Override
  public final void runAction(final ActionBase action, final ActionPlace place, final JComponent component, final Runnable runnable, final ActionCallback callback) {
    runActions(new ActionBase[] { action }, place, component, runnable, callback);
  }

  private void runActions(final ActionBase[] actions, final ActionPlace place, final JComponent component, final Runnable runnable, final ActionCallback callback) {
    // AWT actions are updated and performed at once on this thread, and the rest wait for a
    // scheduled read-action update. For example, with [A awt, B], A runs now through
    // runActionsExcluding on an array of AWT actions only. The deferred pass then walks [A, B]
    // with {A} excluded, so only B is handled there.
    Set awtActions = new HashSet(actions.length);
    for (int i = 0; i < actions.length; i++) {
      ActionBase action = actions[i];
      if (isAwtAction(action)) awtActions.add(action);
    }
    if (awtActions.size() > 0) {
      runActionsExcluding(((ActionBase[]) awtActions.toArray(new ActionBase[awtActions.size()])), place, component, runnable, null, callback);
    }
    if (awtActions.size() < actions.length) {
      final Set finalAwtActions = awtActions;
      new ReadAction.Awt.ActionUpdate(context) {
        @Override
        public void execute() {
          runActionsExcluding(actions, place, component, runnable, finalAwtActions, callback);
        }
      }.schedule();
    }
  }

  private void runActionsExcluding(final ActionBase[] actions, final ActionPlace place, final JComponent component, final Runnable runnable, Collection excluded, final ActionCallback callback) {
    for (int i = 0; i < actions.length; i++) {
      if (excluded != null && excluded.contains(actions[i])) continue;

      // The cast holds because executeAction always builds a FrameContextImpl, and a fresh one is
      // built for each action.
      final FrameContextImpl frameContext = ((FrameContextImpl) executeAction(actions[i], place, component));
      // Performs only when the action is enabled and selected. Otherwise the fallback runs only at
      // the last index, and then the loop stops. With [A, B] and B disabled, the fallback runs
      // even if A was performed; a disabled A followed by an enabled B runs no fallback.
      if (frameContext.isEnabled() && frameContext.isSelected()) {
        final ActionBase action = actions[i];
        runOnDispatchThread(action, new Runnable() {
          public void run() {
            // The override makes getData and getFocusedComponent see the given component during
            // perform. The finally clears it and passes the presentation to the callback even if
            // perform throws.
            setFocusComponent(ActionDispatcher.this, component);
            try {
              action.perform(frameContext);
            }
            finally {
              setFocusComponent(ActionDispatcher.this, null);
              if (callback != null) {
                callback.perform(frameContext);
              }
            }
          }
        });
      }
      else if (i >= actions.length - 1) {
        if (runnable != null) {
          runnable.run();
        }
        break;
      }
    }
  }

  private void runOnDispatchThread(final ActionBase action, final Runnable runnable) {
    // The marker checks run in this order, so an action matching more than one takes the first
    // branch; an action with none of the markers runs in a plain WriteAction.
    if (action instanceof AwtActions.ReadAwtDispatch) {
      new ReadAction.Awt(context) {
        @Override
        public void execute() {
          runnable.run();
        }
      }.schedule();
    }
    else if (action instanceof AwtActions.WriteAwtDispatch) {
      new WriteAction.Awt(context) {
        public void execute() {
          runnable.run();
        }
      }.schedule();
    }
    else if (action instanceof AwtActions.Awt) {
      EdtUtils.runOnEdt(new Runnable() {
        public void run() {
          runnable.run();
        }
      });
    }
    else {
      new WriteAction(context) {
        @Override
        public void run() {
          runnable.run();
        }
      }.schedule();
    }
  }

  @Override
  public void runActionById(String actionId, final ActionPlace place, final JComponent component) {
    final ActionBase action = contextFactory.getAction(actionId);
    assert action != null : actionId;
    runAction(action, place, component, null, null);
  }

  @Override
  public void showPopup(final ActionBase action, final JComponent anchor, final ActionPlace place, final JComponent component, final ActionCallback callback) {
    // Groups open a popup after a deferred update; anything else runs as a menu action, whatever
    // place was passed in.
    if (action instanceof ActionGroup) {
      // The bounds are read now, before scheduling, and the popup is shown at x 0 and y equal to
      // the anchor's height, just below the anchor.
      final Rectangle bounds = anchor.getBounds();
      new ReadAction.Awt.ActionUpdate(context) {
        @Override
        public void execute() {
          FrameContext presentation = executeAction(action, place, component);
          // A disabled group shows no popup.
          if (presentation.isEnabled()) {
            getContextSource(ActionDispatcher.this).createPopup(((ActionGroup) action), component)
              .show(anchor, 0, bounds.height);
          }
        }
      }.schedule();
    }
    else {
      runAction(action, ActionPlace.MENU, component, null, callback);
    }
  }

  @Override
  public final FrameContext executeAction(ActionBase action, ActionPlace place, JComponent component) {
    // Updating a non-AWT action needs an idle processor or read access on this thread.
    assert isAwtAction(action) || isProcessorIdle();

    FrameContextImpl frameContext = new FrameContextImpl(action, context, this, place);
    // An action without context, asked for without a component while no frame is active, comes
    // back disabled and its updatePresentation is never called.
    if (component == null && action instanceof NoContextAction) {
      if (!isFrameActive()) {
        frameContext.setEnabled(false);
        return frameContext;
      }
    }

    try {
      focusComponent = component;
      action.updatePresentation(frameContext);
      return frameContext;
    }
    finally {
      focusComponent = null;
    }
  }

  /**
   * Subtypes of the Awt marker, such as the read and write dispatch markers, also count as AWT
   * actions here because the check uses instanceof.
   */
  private boolean isAwtAction(ActionBase action) {
    return action instanceof AwtActions.Awt;
  }

  /**
   * Also inside a read action on this thread, such as the deferred update: the processor waits
   * for it, so nothing changes the model meanwhile.
   */
  private boolean isProcessorIdle() {
    return context.getProcessor().isIdle() || context.getProcessor().isReadAccessAllowed();
  }

  @Override
  public WorkbenchWindow[] getFrames() {
    return AbstractApplication.getOpenFrames();
  }

  @Override
  public Component getFocusedComponent() {
    // The fallback order is the override, then the permanent focus owner, then the focus owner,
    // then the focused window, and otherwise null.
    if (focusComponent != null) {
      return focusComponent;
    }

    KeyboardFocusManager manager = getFocusManager();
    if (manager.getPermanentFocusOwner() != null) {
      return manager.getPermanentFocusOwner();
    }
    if (manager.getFocusOwner() != null) {
      return manager.getFocusOwner();
    }
    if (manager.getFocusedWindow() != null) {
      return manager.getFocusedWindow();
    }
    return null;
  }

  public void setPopupMenu(PopupMenuImpl popupMenu) {
    this.popupMenu = popupMenu;
  }

  public boolean hasPopupMenu() {
    return popupMenu != null;
  }

  @Override
  public final Object getData(ValueHolder key) {
    Component focusedComponent = getFocusedComponent();
    if (focusedComponent == null) {
      return null;
    }
    
    // Walks from the focused component up through its parents. The first DataProvider that returns
    // a non-null value wins, so an inner provider shadows outer ones.
    Component component = focusedComponent;
    while (component != null) {
      if (component instanceof DataProvider) {
        Object data = ((DataProvider) component).getData(key);
        if (data != null) {
          return data;
        }
      }
      component = component.getParent();
    }
    return null;
  }

  @Override
  public void addListener(Lifecycle awtRoot, Disposable parentDisposable) {
    eventQueue.addListener(awtRoot, parentDisposable);
  }


  @Override
  public boolean isReady() {
    // Returns the queue's idle flag, which the idle timer sets after a tick with no user input.
    return eventQueue.isIdle();
  }

  /**
   * These static accessors let the startup runnable, the anonymous classes and other callers reach
   * the shared thread-local and the private fields.
   */
  public static ThreadLocal getThreadLocal() {
    return uiThreadContext;
  }

  public static ThreadLocal setThreadLocal(final ThreadLocal threadLocal1) {
    uiThreadContext = threadLocal1;
    return threadLocal1;
  }

  public static void runActionsStatic(final ActionDispatcher actionDispatcher, final ActionBase[] actions, final ActionPlace place, final JComponent component, final Runnable runnable, final Collection collection, final ActionCallback callback) {
    actionDispatcher.runActionsExcluding(actions, place, component, runnable, collection, callback);
  }

  /**
   * Returns the component passed in, so a caller can use the result directly.
   */
  public static JComponent setFocusComponent(final ActionDispatcher actionDispatcher, final JComponent component2) {
    actionDispatcher.focusComponent = component2;
    return component2;
  }

  public static ActionManager getContextSource(final ActionDispatcher actionDispatcher) {
    return actionDispatcher.contextFactory;
  }
}
