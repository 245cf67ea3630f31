/*
 * Collects errors and warnings as CallMessage entries, logs each one, and tracks a run's label,
 * size, depth and started or finished state through overridable hooks. Every logError overload
 * ends in the three-argument form, and every logWarning overload ends in its own three-argument
 * form. Overloads without a throwable pass a new Exception so the log carries the caller's stack.
 * In delegating mode entries are only logged and never stored, so hasErrors and hasWarnings stay
 * false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CallContext
	implements ProjectWindow
{

	public final void logError(String title, String message)
	{
		logError(title, message, new Exception());
	}

	public final void logError(String error)
	{
		logError(error, new Exception());
	}

	public final void logError(String error, Throwable ex)
	{
		logError(error, null, ex);
	}

	public final void logError(String title, String message, Throwable ex)
	{
		// Delegating mode logs the title and throwable, then returns before any list or listener
		// is touched.
		if(delegateLogging)
		{
			logger.errorException(title, ex);
			return;
		}
		// The list is created on the first error, so hasErrors means at least one error was
		// recorded since construction or the last clear.
		if(errors == null)
			errors = new ArrayList();
		CallMessage entry = createEntry(errors, title, message, ex);
		logError(entry);
		// Only errors reach the listener; warnings are stored and logged but never reported to it.
		if(listener != null)
			listener.report(this, title, message, ex);
	}

	public void logError(CallMessage entry)
	{
		logger.errorException(entry.getMessage(), entry.getThrowable());
	}

	public final boolean hasErrors()
	{
		return errors != null;
	}

	public final void logWarning(String title)
	{
		logWarning(title, new Exception());
	}

	public final void logWarning(String title, Throwable ex)
	{
		logWarning(title, null, ex);
	}

	public final void logWarning(String title, String message)
	{
		logWarning(title, message, new Exception());
	}

	public final void logWarning(String title, String message, Throwable ex)
	{
		if(delegateLogging)
		{
			logger.errorException(title, ex);
			return;
		}
		if(warnings == null)
			warnings = new ArrayList();
		CallMessage entry = createEntry(warnings, title, message, ex);
		logWarning(entry);
	}

	public void logWarning(CallMessage entry)
	{
		logger.warnException(entry.getMessage(), entry.getThrowable());
	}

	public final void show()
	{
		// isDisposed is true between show and hide, so calling show again during a run does
		// nothing.
		if(isDisposed())
		{
			return;
		} else
		{
			running = true;
			onBegin();
			return;
		}
	}

	public void onBegin()
	{
	}

	public final void hide()
	{
		// Only a run in progress is ended; finished is set here, and nothing in this class resets
		// it.
		if(!isDisposed())
		{
			return;
		} else
		{
			running = false;
			finished = true;
			onEnd();
			return;
		}
	}

	public void onEnd()
	{
	}

	public final void onTextChanged(String newText)
	{
		label = newText;
		onLabelChange();
	}

	public final void onRangeChanged(int _width, int _heigth)
	{
		width = _width;
		height = _heigth;
		sized = true;
		onSizeChange();
	}

	public final void onRefresh()
	{
		sized = false;
		onSizeCleared();
	}

	public final void onIndexChanged(int newIndex)
	{
		depth = newIndex;
		onDepthChange();
	}

	public final String getLabel()
	{
		return label;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	public final int getDepth()
	{
		return depth;
	}

	public void onDepthChange()
	{
	}

	public void onSizeChange()
	{
	}

	public void onSizeCleared()
	{
	}

	public void onLabelChange()
	{
	}

	public final boolean isSized()
	{
		return sized;
	}

	public final boolean isFinished()
	{
		return finished;
	}

	public final boolean isRunning()
	{
		return running;
	}

	private CallMessage createEntry(List entries, String title, String message, Throwable ex)
	{
		CallMessage entry = new CallMessage(title, message, ex);
		entries.add(entry);
		return entry;
	}

	public final CallMessage[] getErrors()
	{
		// Returns a new array on each call, and an empty one when nothing was recorded.
		return hasErrors() ? (CallMessage[])errors.toArray(new CallMessage[errors.size()]) : new CallMessage[0];
	}

	public final boolean hasWarnings()
	{
		return warnings != null;
	}

	public final CallMessage[] getWarnings()
	{
		return hasWarnings() ? (CallMessage[])warnings.toArray(new CallMessage[warnings.size()]) : new CallMessage[0];
	}

	public void runLater(Runnable task)
	{
		// Runs the task on the calling thread between show and hide; hide is not reached if the
		// task throws.
		show();
		task.run();
		hide();
	}

	public CallContext()
	{
		this(false);
	}

	public CallContext(boolean delegateLogging)
	{
		this.delegateLogging = delegateLogging;
	}

	private List errors;
	private List warnings;
	private String label;
	private int width;
	private int height;
	private int depth;
	private boolean sized;
	private boolean running;
	private boolean finished;
	private CallErrorListener listener;
	private boolean readOnly;
	private boolean delegateLogging;
	private static final LogFactory logger = LogFactory.getLogger("#com.weldenex.platform.callContext.AbstractCallContext");

	public void setModel(CallErrorListener listener)
	{
		this.listener = listener;
	}

	public void dispose()
	{
		hide();
	}

	public CallErrorListener getModel()
	{
		return listener;

	}

	public void setVisible(boolean visible)
	{
		// The argument is stored as readOnly, which isVisible negates, so setVisible(true) makes
		// isVisible report false.
		readOnly = visible;
	}

	public boolean isVisible()
	{
		// True only when something was recorded and readOnly is false.
		return (hasErrors() || hasWarnings()) && !readOnly;
	}

	public void clear()
	{
		// Dropping both lists makes hasErrors and hasWarnings false again.
		errors = null;
		warnings = null;
	}

	public void pack()
	{
		onReset();
	}

	public void onReset()
	{};

	public void relayout()
	{
		onRelease();
	}

	public void onRelease()
	{};

	public boolean isDisposed()
	{
		// True between show and hide of a first run, while running is set and finished is not yet
		// set.
		return isRunning() && !isFinished();
	}

}
