/*
 * Runs ElementActions for model elements. An action runs at once when the caller already has the
 * access it needs, and is otherwise posted to a background TaskQueue. MyQueue's beforeJob and
 * afterJob hooks notify ProcessingListeners and keep the pending set and the current action up to
 * date. Read and write checks depend on the queue running, or on being on the Swing event thread
 * while an Awt action is current. terminate posts a Terminator job that disposes queued jobs for
 * an element subtree and records the root.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Schedules element actions on a background queue and notifies processing listeners
 * before and after each action.
 */
public class EventDispatcher implements CaretModel
{
  /**
   * The queue does not start by itself and is disposed together with the parent passed to the
   * constructor.
   */
  private MyQueue queue;
  /**
   * Holds each job from its beforeJob call until its afterJob call.
   */
  private LinkedHashSet pending = new LinkedHashSet();
  /**
   * Set only when no action is current and cleared only when that same job finishes, so
   * overlapping jobs keep the first one as current.
   */
  private ElementAction current;
  private Set listeners = new HashSet();
  /**
   * Roots handed to Terminator runs; read only by the debug-mode assertion in schedule.
   */
  private Set terminated = new HashSet();

  public EventDispatcher(Disposable parent)
  {
    queue = new MyQueue();
    queue.setAutoStart(false);
    Disposer.register(parent, queue);
  }

  /**
   * Pinned actions are always queued. An unpinned, visible ReadAction that is not ReadAction.Awt
   * runs directly while read access is allowed. The same applies to a WriteAction that is not
   * WriteAction.Awt while write access is allowed. Other actions are queued. For example, a
   * visible WriteAction scheduled while the queue is running runs at once and does not wait behind
   * the running job.
   */
  public void schedule(ElementAction action, long delay)
  {
    if (! action.isPinned())
    {
      if (!  (action instanceof ReadAction))
      {
        if (action instanceof WriteAction && isWriteAccessAllowed() && !(action instanceof WriteAction.Awt) && action.isVisible())
        {
          processDirectly(action);
          return;
        }
      } else
      {
        if (isReadAccessAllowed() && ! (action instanceof ReadAction.Awt) && action.isVisible())
        {
          processDirectly(action);
          return;
        }
      }
    }

    queue.postDelayed(action, delay);

    // Only in debug mode, and only with assertions enabled, a newly queued action is checked
    // against every terminated root.
    if (EnvironmentFlags.isDebugMode())
    {
      // Check if an element of the action is within one of the terminated children.
      for (Iterator iterator = terminated.iterator(); iterator.hasNext();)
      {
        ModelElement node = (ModelElement) iterator.next();
        assert ! action.getElement().isChildOf(node);
      }
    }
  }

  public void schedule(ElementAction action)
  {
    schedule(action, 0);
  }

  public boolean hasPending()
  {
    return queue.hasJobs(0);
  }

  private void processDirectly(ElementAction action)
  {
    queue.runJobs(new QueuedJob[] {action});
  }

  public boolean isWriteAccessAllowed()
  {
    // && binds tighter than ||, so this is true while the queue is running, or on the event thread
    // while the current action is a WriteAction.Awt.
    return queue.isRunning() || SwingUtilities.isEventDispatchThread() && current instanceof WriteAction.Awt;
  }

  public boolean isReadAccessAllowed()
  {
    return queue.isRunning() || SwingUtilities.isEventDispatchThread() && current instanceof ReadAction.Awt;
  }

  /** Suspends processing. */
  public void suspend()
  {
    queue.hideNotify();
  }

  /** Resumes processing if it was suspended. */
  public void resume()
  {
    queue.showNotify();
  }

  /**
   * Checks if the queue is idle and no jobs are currently posted.
   */
  public boolean isIdle()
  {
    return queue.isQueueEmpty() && ! queue.isProcessing();
  }

  /**
   * Suspends execution of jobs (cancel is not checked though).
   */
  public void setPaused(boolean value)
  {
    queue.setPaused(value);
  }

  public void addListener(final ProcessingListener listener, Disposable parent)
  {
    // listeners is a HashSet, so adding the same listener twice keeps one entry, and the first
    // disposal of either parent removes it.
    listeners.add(listener);

    Disposer.register(parent, new Disposable()
    {
      public void dispose()
      {
        listenersOf(EventDispatcher.this).remove(listener);
      }
    });
  }

  private void notifyStarted(QueuedJob job)
  {
    // Listeners are copied to an array first, so a listener may remove itself during the callback
    // without breaking the loop.
    ProcessingListener[] listeners = getListeners();
    for (int i = 0; i < listeners.length; i++)
    {
      ProcessingListener listener = listeners[i];
      listener.beforeAction((ElementAction) job);
    }
  }

  private void notifyFinished(QueuedJob job)
  {
    ProcessingListener[] listeners = getListeners();
    for (int i = 0; i < listeners.length; i++)
    {
      ProcessingListener listener = listeners[i];
      listener.afterAction((ElementAction) job);
    }
  }

  private ProcessingListener[] getListeners()
  {
    return (ProcessingListener[]) listeners.toArray(new ProcessingListener[listeners.size()]);
  }

  /** Disposes the queued actions of the given element and of its children. */
  public void terminate(ModelElement root)
  {
    // Termination is posted rather than run directly, so it runs in queue order behind jobs
    // already posted.
    queue.post(new Terminator(root, this));
  }

  public void checkReadAccess()
  {
    assert isReadAccessAllowed() : "Read access is not allowed";
  }

  public void checkWriteAccess()
  {
    assert isWriteAccessAllowed() : "Write access is not allowed";
  }

  public int getQueueSize()
  {
    return queue.getQueueSize();
  }

  public boolean isQueueActive()
  {
    return queue.isActive();
  }

  public String getQueueName()
  {
    return queue.getName();
  }

  /**
   * These static accessors give the nested MyQueue and Terminator classes access to the
   * dispatcher's private state.
   */
  public static Set listenersOf(EventDispatcher eventDispatcher) {
    return eventDispatcher.listeners;
  }

  public static void dispatchStarted(EventDispatcher eventDispatcher, QueuedJob queuedJob) {
    eventDispatcher.notifyStarted(queuedJob);
  }

  public static LinkedHashSet pendingOf(EventDispatcher eventDispatcher) {
    return eventDispatcher.pending;
  }

  public static ElementAction currentOf(EventDispatcher eventDispatcher) {
    return eventDispatcher.current;
  }

  public static ElementAction setCurrent(EventDispatcher eventDispatcher, ElementAction eventDispatcherAction) {
    eventDispatcher.current = eventDispatcherAction;
    return eventDispatcherAction;
  }

  public static void dispatchFinished(EventDispatcher eventDispatcher, QueuedJob queuedJob) {
    eventDispatcher.notifyFinished(queuedJob);
  }

  public static MyQueue queueOf(EventDispatcher eventDispatcher) {
    return eventDispatcher.queue;
  }

  public static Set terminatedOf(EventDispatcher eventDispatcher) {
    return eventDispatcher.terminated;
  }

  private class MyQueue extends TaskQueue
  {

    public MyQueue()
    {
      super("ActionProcessor", 10, true, false);
      setLoggingEnabled(false);
    }

    @Override
    public void beforeJob(QueuedJob queuedJob)
    {
      // Listeners are told before the job is added to pending or made current, so in beforeAction
      // the job is not yet in either.
      dispatchStarted(EventDispatcher.this, queuedJob);

      pendingOf(EventDispatcher.this).add(queuedJob);
      if (currentOf(EventDispatcher.this) == null)
      {
        setCurrent(EventDispatcher.this, (ElementAction)queuedJob);
      }
    }

    @Override
    public void afterJob(QueuedJob queuedJob)
    {
      // Listeners run before the job is removed from pending, so in afterAction it is still listed
      // as pending and possibly current.
      dispatchFinished(EventDispatcher.this, queuedJob);

      pendingOf(EventDispatcher.this).remove(queuedJob);
      if (currentOf(EventDispatcher.this) == queuedJob)
      {
        setCurrent(EventDispatcher.this, null);
      }
    }

    public boolean isRunning()
    {
      return super.isRunning();
    }
  }

  private static class Terminator extends ElementAction
  {
    private EventDispatcher owner;
    private ModelElement target;

    public Terminator(ModelElement target, EventDispatcher queue)
    {
      super(target, Integer.MAX_VALUE, new Object[] { "terminator", target });

      this.target = target;
      owner = queue;
    }

    @Override
    public String describe()
    {
      return "treeTerminator";
    }

    /**
     * Nothing is done here; the removal work is in run.
     */
    @Override
    public void process(NodeVisitor visitor)
    {
    }

    @Override
    public void run()
    {
      // Remove all actions that are within the tree of the target node being terminated.
      QueuedJob[] actions = queueOf(owner).getJobs();
      terminatedOf(owner).add(target);
      for (int i = 0; i < actions.length; i++)
      {
        QueuedJob action = actions[i];
        if (action instanceof ElementAction)
        {
          ElementAction marAction = ((ElementAction)action);
          ModelElement actionNode = marAction.getElement();
          if (actionNode == target || actionNode.isChildOf(target))
          {
            action.dispose();
          }
        }
      }
    }
  }

  /**
   * Dispatch.AwtRead under the name the layout tree uses for its listeners.
   */
  public static class AwtRead extends Dispatch.AwtRead {
    public AwtRead(Object[] identity, javax.swing.JComponent component) {
      super(identity, component);
    }
  }
}
