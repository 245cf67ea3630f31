/*
 * Runs work now, runs a queued job, or runs a queued job after a delay, and can be disposed.
 */
package unnamed;

public interface Executor extends Disposable {
    void execute();

    void executeWith(QueuedJob job);

    void executeWithDelay(QueuedJob job, long delay);
}
