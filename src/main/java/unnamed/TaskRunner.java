/*
 * Runs submitted runnables through execute and can be disposed.
 */
package unnamed;

public interface TaskRunner extends Disposable {
    void execute(Runnable r);
}
