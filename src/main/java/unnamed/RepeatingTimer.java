package unnamed;

/**
 * Implementation of repeatable timer. After instance is created timer is stopped and
 * can be started with resume() method. To dispose timer dispose method is used.
 */
public abstract class RepeatingTimer implements Disposable {

    private Thread thread;
    private int delay;
    /**
     * These fields are shared with the timer thread but not volatile, so changes may be seen late.
     */
    private boolean running;
    private boolean disposed;
    private boolean tickRequested;
    private String name;

    /**
     * Constructs timer with specified delay between ticks
     * @param delay delay in milliseconds
     */
    public RepeatingTimer(String name, int delay) {
        this.name = name;

        this.delay = delay;
        thread = new Thread(name) {
            @Override
            public void run() {
                try {
                    while (true) {
                        sleep(RepeatingTimer.this.delay);
                        // A pending request skips this cycle
                        if (tickRequested) {
                            tickRequested = false;
                            continue;
                        }
                        if (running) tick();
                    }
                } catch (InterruptedException ex) {
                    // An interrupt ends the loop for good; the thread cannot be restarted.
                    disposed = true;
                }
            }
        };
    }

    /**
     * Starts timer. Should be called once, after instance is created. This method runs
     * timer thread.
     */
    public final void start() {
        // Thread.start throws if called a second time, even after the thread has died.
        assert !thread.isAlive();
        thread.start();
    }

    /**
     * Called on each delay interval
     */
    public abstract void tick();

    /**
     * Pauses timer
     */
    public final void pause() {
        assert !disposed;
        // Has no effect before the thread starts.
        if (thread.isAlive()) running = false;
    }

    /**
     * Starts timer, if it was paused
     */
    public final void resume() {
        ensureStarted();
        running = true;
    }

    private void ensureStarted() {
        assert !disposed;
        // Starts the thread on first use; after disposal the dead thread would be started again
        // and throw.
        if (!thread.isAlive()) start();
    }

    public final void dispose() {
        if (thread.isAlive()) {
            thread.interrupt();
            // Disposing a timer that never started leaves disposed false.
            disposed = true;
        }
    }

    public void requestTick() {
        ensureStarted();
        tickRequested = true;
    }

    public boolean isCurrentThread() {
        return Thread.currentThread() == thread;
    }

    @Override
    public String toString() {
        return "Timer=" + name;
    }
}
