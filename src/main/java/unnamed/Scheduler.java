/*
 * Declares a scheduler for Runnable tasks, which can run now, later, at a date, after a delay or
 * by weight. It also offers listeners, an exception handler, job lookup by id, and start, reset,
 * flush and cancel controls.
 */
package unnamed;

import java.util.Date;

public interface Scheduler {

  void cancelAll();

  ExceptionHandler getExceptionHandler();

  void setExceptionHandler(ExceptionHandler value);

  boolean isRunning();

  void reset();

  void schedule(Runnable commands);

  void addListener(RunnableFilter listener);

  void removeListener(RunnableFilter listener);

  void scheduleNow(Runnable task);

  void flush();

  void scheduleAt(Date date, Runnable task);

  void scheduleLater(Runnable task);

  void scheduleFor(Weight weight, Runnable task);

  void scheduleAfter(long delay, Runnable task);

  JobGroup getTask(long id);

  void start();
}
