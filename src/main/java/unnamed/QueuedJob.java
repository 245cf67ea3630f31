/*
 * Abstract job over one or more target objects, ordered by priority and then by queue order, with
 * flags for cancellation and disposal. runWithCallback runs the job and then its optional
 * completion hook. An optional component decides whether the job counts as visible.
 */
package unnamed;

import java.util.Arrays;

import javax.swing.JComponent;

public abstract class QueuedJob extends ObjectHolder.Impl implements Comparable, Disposable {
    public static final int DEFAULT_PRIORITY = 999;

    public static final int DEFAULT_LIMIT = 10;

    private int priority = DEFAULT_PRIORITY;
    private Runnable completionHook;
    /**
     * -1 marks values not yet set by setRunTime or setQueueOrder.
     */
    private long runTime = -1L;
    private JComponent component;
    private long queueOrder = -1L;
    private boolean disposed;

    private boolean cancelled = false;

    public QueuedJob(Object object) {
        this(object, DEFAULT_PRIORITY);
    }

    public QueuedJob(Object object, int priority) {
        super(object);
        this.priority = priority;
    }

    public QueuedJob(Object[] objects, int priority) {
        super(objects);
        this.priority = priority;
    }

    public boolean isUrgent() {
        return false;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only sets the flag; run has to check isCancelled itself.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * After this call, isVisible returns true and runWithCallback no longer calls a hook. dispose,
     * by contrast, only sets the flag.
     */
    public void releaseResources() {
        disposed = true;
        component = null;
        completionHook = null;
    }

    public String toString() {
        return super.toString() + " Objects: " + Arrays.asList(getObjects());
    }

    /**
     * A lower priority number sorts first, e.g. 5 against 7 gives -2. At equal priority, jobs
     * equal by their held objects give 0, so a sorted set keeps only one of them; otherwise the
     * larger queue order sorts first. Equal queue orders are only expected when both are -1, and
     * then the larger hashCode wins; equal hashes give 1 both ways.
     */
    public int compareTo(Object o) {
        QueuedJob other = (QueuedJob) o;
        int scheduleDiff = getPriority() < other.getPriority() ? -2 :
                getPriority() == other.getPriority() ? 0 : 2;
        if (scheduleDiff == 0) {
            if (equals(o)) {
                return 0;
            }
            if (queueOrder == other.queueOrder) {
                assert queueOrder == -1L : "Two jobs were queued but have equal queuedAs values: queuedAs=" + queueOrder +
                        " first=" + this + " second=" + other;
                return hashCode() > other.hashCode() ? -1 : 1;
            }
            return queueOrder > other.queueOrder ? -1 : 1;
        }
        return scheduleDiff;
    }

    public int getPriority() {
        return priority;
    }

    public boolean conflictsWith(QueuedJob job) {
        return false;
    }

    /**
     * The hook runs only if run returns normally.
     */
    public final void runWithCallback() {
        run();

        if (completionHook != null)
            completionHook.run();
    }

    public abstract void run();

    public final void setCompletionHook(Runnable completionHook) {
        this.completionHook = completionHook;
    }

    /**
     * Has only object identity, so each instance equals nothing but itself.
     */
    public static final class UniqueIdentity {
        public String toString() {
            return "unique object";
        }
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public long getRunTime() {
        return runTime;
    }

    /**
     * With no component the job counts as visible; otherwise it follows isShowing.
     */
    public boolean isVisible() {
        if (component == null) {
            return true;
        }
        return component.isShowing();
    }

    public void setComponent(JComponent component) {
        this.component = component;
    }

    public void setQueueOrder(long order) {
        queueOrder = order;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public final JComponent getComponent() {
        return component;
    }

    public void dispose() {
        disposed = true;
    }


}
