/*
 * Polls checkCondition until it holds or a timeout passes, doing the waiting inside the
 * constructor, so the results are ready when construction returns. The constructor that takes a
 * runnable waits on a new thread instead and runs the runnable only on success.
 */
package unnamed;

public abstract class TimedWait {
    public static final int SHORT_TIMEOUT = 5000;
    private static final int POLL_INTERVAL = 10;
    private static final int DEFAULT_TIMEOUT = 600000;
    private long elapsed;
    private boolean interrupted;
    private boolean result;

    public TimedWait() {
        this(DEFAULT_TIMEOUT);
    }

    public TimedWait(int timeout) {
        this(timeout, POLL_INTERVAL);
    }

    /**
     * Times are in milliseconds, and -1 means wait forever. The condition is checked before the
     * deadline, so it runs at least once even with timeout 0; with 5000 and 10 it is polled about
     * every 10 ms for up to 5 s. Because this runs in the superclass constructor, checkCondition
     * sees subclass fields before the subclass constructor has set them.
     */
    public TimedWait(int timeout, int pollInterval) {
        long start = System.currentTimeMillis();
        long end = (timeout == -1) ? Long.MAX_VALUE : (start + timeout);
        result = false;

        try {
            while (!(result = checkCondition())
                    && (System.currentTimeMillis() < end)) {
                Thread.sleep(pollInterval);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait with result false, since a sleep only happens after a
            // false check.
            interrupted = true;
        }

        elapsed = System.currentTimeMillis() - start;
    }

    /**
     * Returns at once: result is set later by the worker thread, and elapsed and interrupted are
     * never set on this path.
     */
    public TimedWait(final int timeout, final Runnable runnable) {
        new Thread("WaitFor") {
            public void run() {
                result = new TimedWait(timeout) {
                    public boolean checkCondition() {
                        // Forwards to the outer object's condition, so the inner wait polls the
                        // outer object's check.
                        return TimedWait.this.checkCondition();
                    }
                }.isSatisfied();

                if (result) {
                    runnable.run();
                }
            }
        }.start();
    }

    public long getElapsedTime() {
        return elapsed;
    }

    public boolean isSatisfied() {
        return result;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public abstract boolean checkCondition();

    public abstract static class Test extends TimedWait {
        public Test() {
            super(SHORT_TIMEOUT);
        }

        public Test(final Runnable runnable) {
            super(SHORT_TIMEOUT, runnable);
        }
    }
}
