/*
 * Element action whose run shuts down the owner's application with the owner's exit flag; process
 * visits nothing and describe returns "shutdown".
 */
package unnamed;

public class ShutdownTask extends ElementAction {
    public final SaveWaitTask owner;

    public ShutdownTask(SaveWaitTask owner, ModelElement element, int taskId) {
        super(element, taskId);
        this.owner = owner;
    }

    @Override
    public void process(NodeVisitor visitor) {
    }

    @Override
    public void run() {
        owner.application.shutdown(owner.exit);
    }

    @Override
    public String describe() {
        return "shutdown";
    }
}
