/*
 * Decides whether a given runnable should be run.
 */
package unnamed;

public interface RunnableFilter {
    public boolean shouldRun(Runnable runnable);
}
