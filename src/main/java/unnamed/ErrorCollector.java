package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Keeps the errors logged while the program runs: as a log4j appender it takes every event of
 * level WARN or above that carries an exception, and tells its listeners.
 */
public class ErrorCollector extends AppenderSkeleton {
  private static final LogFactory LOG = LogFactory.getLogger("#unnamed.ErrorCollector");
  private final List errors = new ArrayList();
  private final List listeners = new ArrayList();

  /**
   * Joins the root logger. The program's logging is set up first, since its set-up leaves a root
   * logger that already has an appender as it is.
   */
  public void collectLoggedErrors() {
    // Called only for its side effect; the returned value is not used.
    LOG.isEnabled();
    Logger.getRootLogger().addAppender(this);
  }

  protected void append(LoggingEvent event) {
    // Warnings and errors logged without an exception are not kept.
    if (event.getLevel().isGreaterOrEqual(Level.WARN) && event.getThrowableInformation() != null) {
      addError(new LogEventInfo(event));
    }
  }

  public void addError(ErrorRecord error) {
    synchronized (errors) {
      errors.add(error);
    }
    // Listeners are told from a snapshot, outside the lock, so a listener may add or remove
    // listeners or read the errors while it is being told.
    ErrorListener[] all = getListeners();
    for (int i = 0; i < all.length; i++) all[i].onErrorAdded();
  }

  public ErrorRecord[] getErrors() {
    synchronized (errors) {
      // The copy is made under the lock, so callers can walk it while new errors keep arriving.
      return (ErrorRecord[]) errors.toArray(new ErrorRecord[errors.size()]);
    }
  }

  public void clear() {
    synchronized (errors) {
      errors.clear();
    }
    ErrorListener[] all = getListeners();
    for (int i = 0; i < all.length; i++) all[i].onErrorCleared();
  }

  /**
   * No error window pops up where nobody could answer it: in headless and batch runs.
   */
  public boolean isSuppressed() {
    return EnvironmentFlags.isHeadless() || EnvironmentFlags.isBatchMode();
  }

  public void addListener(ErrorListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  public void removeListener(ErrorListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  private ErrorListener[] getListeners() {
    synchronized (listeners) {
      return (ErrorListener[]) listeners.toArray(new ErrorListener[listeners.size()]);
    }
  }

  public void close() {
  }

  /**
   * Events are kept as objects and never formatted, so no layout is needed.
   */
  public boolean requiresLayout() {
    return false;
  }
}
