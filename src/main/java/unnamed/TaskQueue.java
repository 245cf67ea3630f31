package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Queue that runs jobs after a merging delay. A job equal to one still waiting replaces it, so a
 * burst of equal requests runs once. Waiting jobs run by priority (QueuedJob.compareTo), either on
 * the queue's own thread or on the Swing thread. The queue runs only while active and not paused:
 * a queue bound to a component is active while the component is showing.
 */
public class TaskQueue implements Executor, VisibilityListener, Disposable {
    private static final LogFactory LOG = LogFactory.getLogger("TaskQueue");

    private final String name;
    private final int mergeDelay;
    private final boolean onSwingThread;
    private final List jobs = new ArrayList();
    /**
     * Keyed by identity, so only this exact job's due time is found and removed, whatever its
     * equals says.
     */
    private final Map dueTimes = new IdentityHashMap();
    /**
     * A rising counter stamped on each job as it is queued.
     */
    private long order;
    private boolean active;
    private boolean paused;
    private boolean disposed;
    private boolean autoStart = true;
    private boolean daemon = true;
    private boolean loggingEnabled = true;
    private boolean processing;
    private Thread processingThread;
    private Thread worker;

    /**
     * @param active        whether the queue runs from the start
     * @param onSwingThread whether jobs run on the Swing thread instead of the queue's own thread
     */
    public TaskQueue(String name, int mergeDelay, boolean active, boolean onSwingThread) {
        this.name = name;
        this.mergeDelay = mergeDelay;
        this.active = active;
        this.onSwingThread = onSwingThread;
    }

    /**
     * The queue runs while the component is showing.
     */
    public TaskQueue(String name, int mergeDelay, JComponent activationComponent, boolean onSwingThread) {
        this(name, mergeDelay, activationComponent.isShowing(), onSwingThread);
        // Registers for show and hide of the component, which reach showNotify and hideNotify.
        VisibilityListener.Connect.attach(activationComponent, this, null);
    }

    public String getName() {
        return name;
    }

    public void executeWith(QueuedJob job) {
        executeWithDelay(job, mergeDelay);
    }

    public synchronized void executeWithDelay(QueuedJob job, long delay) {
        if (disposed) return;
        // indexOf uses equals: an equal job still waiting is dropped, so the new one replaces it
        // and its delay starts over.
        int index = jobs.indexOf(job);
        if (index >= 0) {
            QueuedJob old = (QueuedJob) jobs.remove(index);
            dueTimes.remove(old);
        }
        // This runs backwards so that a removal does not skip the next job. Waiting jobs the new
        // one conflicts with are dropped as well.
        for (int i = jobs.size() - 1; i >= 0; i--) {
            QueuedJob waiting = (QueuedJob) jobs.get(i);
            if (job.conflictsWith(waiting)) {
                jobs.remove(i);
                dueTimes.remove(waiting);
            }
        }
        job.setQueueOrder(order++);
        jobs.add(job);
        // Urgent jobs are due at once, and a negative delay counts as zero. For example, queued at
        // time 1000 with delay 300, a job is due at 1300.
        dueTimes.put(job, new Long(System.currentTimeMillis() + (job.isUrgent() ? 0 : Math.max(0, delay))));
        // With auto start off, the worker starts only in setActive(true).
        if (autoStart) startWorker();
        // Wakes the worker so it measures its wait against the new due time.
        notifyAll();
    }

    // The names callers use for queueing.

    public void queue(QueuedJob job) {
        executeWith(job);
    }

    public void enqueue(QueuedJob job) {
        executeWith(job);
    }

    public void post(QueuedJob job) {
        executeWith(job);
    }

    public void enqueue(QueuedJob job, long delay) {
        executeWithDelay(job, delay);
    }

    public void postDelayed(QueuedJob job, long delay) {
        executeWithDelay(job, delay);
    }

    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }

    /**
     * Runs every waiting job now on the calling thread, whatever its delay.
     */
    public void execute() {
        QueuedJob[] all;
        synchronized (this) {
            // Copied under the lock and run outside it, so other threads can queue while these
            // jobs run.
            all = (QueuedJob[]) jobs.toArray(new QueuedJob[jobs.size()]);
            jobs.clear();
            dueTimes.clear();
        }
        // Sorted by QueuedJob.compareTo, as the worker sorts its jobs.
        sort(all);
        runJobs(all);
    }

    /**
     * Runs the given jobs now on the calling thread, in the given order; cancelled jobs and jobs
     * whose component is hidden are skipped. A failing job is logged, so it reaches the log and
     * the error reporter; the logging switch only traces each run at debug level.
     */
    public void runJobs(QueuedJob[] toRun) {
        Thread previous;
        synchronized (this) {
            // The previous thread is kept so a nested run restores it; isRunning is true only on
            // the thread now running jobs.
            previous = processingThread;
            processingThread = Thread.currentThread();
            processing = true;
        }
        try {
            for (int i = 0; i < toRun.length; i++) {
                QueuedJob job = toRun[i];
                // Skipped jobs have already left the queue and never run.
                if (job.isCancelled() || job.isDisposed() || !job.isVisible()) continue;
                beforeJob(job);
                // Runtime exceptions and assertion errors are logged and the loop goes on with the
                // next job. Any other error ends the run, and the finally blocks still restore the
                // state.
                try {
                    if (loggingEnabled && LOG.isEnabled()) LOG.debug("Running " + job);
                    job.setRunTime(System.currentTimeMillis());
                    job.runWithCallback();
                } catch (RuntimeException e) {
                    LOG.error(e);
                } catch (AssertionError e) {
                    LOG.error(e);
                } finally {
                    // Called and followed by releaseResources even when the job fails.
                    afterJob(job);
                    job.releaseResources();
                }
            }
        } finally {
            synchronized (this) {
                processingThread = previous;
                // processing stays true while an outer run is still going.
                processing = previous != null;
            }
        }
    }

    /**
     * Hooks for subclasses, called around each job that is run; not called for skipped jobs.
     */
    public void beforeJob(QueuedJob job) {
    }

    public void afterJob(QueuedJob job) {
    }

    /**
     * Collections.sort is stable, so jobs that compare equal keep their array order.
     */
    private static void sort(QueuedJob[] all) {
        List list = new ArrayList();
        Collections.addAll(list, all);
        Collections.sort(list);
        list.toArray(all);
    }

    /**
     * Takes the jobs that are due, or returns null after waiting when none is.
     */
    private synchronized QueuedJob[] takeDueJobs() throws InterruptedException {
        if (disposed) return null;
        // When the queue is inactive, paused or empty, this waits up to a second or until
        // notified, and the worker then loops.
        if (!active || paused || jobs.isEmpty()) {
            wait(1000);
            return null;
        }
        long now = System.currentTimeMillis();
        long next = Long.MAX_VALUE;
        int firstWaiting = Integer.MAX_VALUE;
        List due = new ArrayList();
        for (int i = 0; i < jobs.size(); i++) {
            QueuedJob job = (QueuedJob) jobs.get(i);
            long at = ((Long) dueTimes.get(job)).longValue();
            if (at <= now) due.add(job);
            else {
                next = Math.min(next, at);
                // The lowest priority value among jobs not yet due; a lower value runs first.
                firstWaiting = Math.min(firstWaiting, job.getPriority());
            }
        }
        // A due job waits for a waiting one that runs before it by priority: a tree's selection
        // waits for the rebuild queued with a delay before it.
        for (int i = due.size() - 1; i >= 0; i--) {
            // For example, a due job of priority 5 is held back while a job of priority 2 still
            // waits, but a due job of priority 2 or less runs.
            if (((QueuedJob) due.get(i)).getPriority() > firstWaiting) due.remove(i);
        }
        if (due.isEmpty()) {
            // Waits until the next due time. The minimum of 1 ms matters because wait(0) would
            // wait until notified.
            wait(Math.max(1, next - now));
            return null;
        }
        jobs.removeAll(due);
        for (int i = 0; i < due.size(); i++) dueTimes.remove(due.get(i));
        QueuedJob[] result = (QueuedJob[]) due.toArray(new QueuedJob[due.size()]);
        sort(result);
        return result;
    }

    private synchronized void startWorker() {
        // Only one worker at a time, and none after dispose.
        if (worker != null || disposed) return;
        worker = new Thread("TaskQueue: " + name) {
            public void run() {
                try {
                    while (!isDisposed()) {
                        final QueuedJob[] due = takeDueJobs();
                        // Null means nothing ran this round; loop to check again.
                        if (due == null) continue;
                        if (onSwingThread) {
                            // invokeAndWait keeps the worker from taking more jobs until the Swing
                            // thread has run these.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    runJobs(due);
                                }
                            });
                        } else {
                            runJobs(due);
                        }
                    }
                } catch (InterruptedException e) {
                    // disposed while waiting
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // An error that escaped runJobs on the Swing thread ends this worker; the
                    // finally block starts a new one unless disposed.
                    LOG.error(e.getCause());
                } finally {
                    synchronized (TaskQueue.this) {
                        // Only the current worker restarts; after dispose, worker is no longer
                        // this thread.
                        if (worker == this) {
                            worker = null;
                            if (!disposed) startWorker();
                        }
                    }
                }
            }
        };
        // Daemon by default, so a worker does not keep the JVM alive; setDaemon affects only
        // workers started later.
        worker.setDaemon(daemon);
        worker.start();
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
        // Becoming inactive does not stop the worker; it idles in takeDueJobs.
        if (active) startWorker();
        notifyAll();
    }

    public synchronized boolean isActive() {
        return active;
    }

    /**
     * Called as the bound component shows and hides.
     */
    public void showNotify() {
        setActive(true);
    }

    public void hideNotify() {
        setActive(false);
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        // Wakes a waiting worker so it rechecks the paused flag.
        notifyAll();
    }

    /**
     * With auto start off, the queue's thread starts only when the queue is made active.
     */
    public synchronized void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public synchronized void setDaemon(boolean daemon) {
        this.daemon = daemon;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public synchronized int getQueueSize() {
        return jobs.size();
    }

    public synchronized QueuedJob[] getJobs() {
        return (QueuedJob[]) jobs.toArray(new QueuedJob[jobs.size()]);
    }

    public synchronized boolean isQueueEmpty() {
        return jobs.isEmpty();
    }

    /**
     * True when more than count jobs are waiting.
     */
    public synchronized boolean hasJobs(int count) {
        // For example, hasJobs(0) is true with one job waiting.
        return jobs.size() > count;
    }

    public synchronized boolean isProcessing() {
        return processing;
    }

    /**
     * True on the thread that is running this queue's jobs.
     */
    public synchronized boolean isRunning() {
        // False on any other thread, even while jobs are running.
        return processingThread == Thread.currentThread();
    }

    public synchronized boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        Thread w;
        synchronized (this) {
            disposed = true;
            // Waiting jobs are dropped without running.
            jobs.clear();
            dueTimes.clear();
            w = worker;
            worker = null;
            notifyAll();
        }
        // Not interrupted when dispose runs on the worker itself, from inside a job; that worker
        // ends at its next loop check.
        if (w != null && w != Thread.currentThread()) w.interrupt();
    }
}
