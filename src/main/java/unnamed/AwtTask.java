/*
 * Queued job whose final run hands execute to EdtUtils.runOnEdtOrWait, so subclasses put their
 * work in execute and it always goes through that event-thread helper.
 */
package unnamed;

public abstract class AwtTask extends QueuedJob {

    public AwtTask(Object period) {
        super(period);
    }

    public AwtTask(Object period, int priority) {
        super(period, priority);
    }

    public AwtTask(Object[] context, int priority) {
        super(context, priority);
    }

    public final void run() {
        EdtUtils.runOnEdtOrWait(new Runnable() {
            public void run() {
                AwtTask.this.execute();
            }
        }, false);
    }

    public abstract void execute();

}
