package unnamed;

public class CopyTask2 extends ReadAction {

    public final TaskRunner runner;
    public final Runnable task;

    public CopyTask2(final TaskRunner runner, final Runnable task, ModelElement element) {
        super(element);
        this.runner = runner;
        this.task = task;
    }

    /**
     * Hands the task to the runner inside the read action.
     */
    public void run() {
        runner.execute( task );
    }

}
