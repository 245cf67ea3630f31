/*
 * Declares the frame-level services actions use: frames and focus, running actions and popups,
 * data lookup and listeners. forProject finds the instance registered in a project, while
 * current() reads the one bound to the event dispatch thread.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public abstract class DispatchContext {
	public static ThreadLocal uiThreadContext = null;

	public abstract WorkbenchWindow getActiveFrame();

	public abstract boolean isFrameAvailable();

	public abstract boolean isFrameActive();

	public abstract Component getFocusedComponent();

	public abstract WorkbenchWindow[] getFrames();


	public abstract FrameContext executeAction(ActionBase target, ActionPlace place,
											   JComponent preferredSource);

	public abstract void runAction(ActionBase target, ActionPlace place,
								   JComponent preferredSource, Runnable command, ActionCallback mode);

	public abstract void runActionById(String actionName, ActionPlace place,
									   JComponent preferredSource);

	public abstract void showPopup(ActionBase target, JComponent preferredComponent,
								   ActionPlace place, JComponent preferredSource, ActionCallback action);

	public abstract Object getData(ValueHolder key);

	public abstract void addListener(Lifecycle vh, Disposable disposable);

	public abstract boolean isReady();

	public static DispatchContext forProject(final AppContainer project) {
		return (DispatchContext) project.find(DispatchContext.class, false);
	}

	/**
	 * Throws when called off the dispatch thread and returns null until uiThreadContext is
	 * assigned; once it is, it asserts that a value is bound.
	 */
	public static DispatchContext current() {
		if (!SwingUtilities.isEventDispatchThread()) {
			throw new IllegalStateException("Can only be called from event dispatch thread");
		}

		if (uiThreadContext == null) {
			return null;
		}

		final DispatchContext dispatchContext =
				(DispatchContext) uiThreadContext.get();

		assert dispatchContext != null;
		return dispatchContext;
	}
}
