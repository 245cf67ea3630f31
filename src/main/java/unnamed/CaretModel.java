package unnamed;

/**
 * The action processor of a project tree: element actions are scheduled on it, and read and write
 * access to the model are checked against it. EventDispatcher is the queue-backed one.
 */
public interface CaretModel {
    void     schedule(ElementAction action);
    void     schedule(ElementAction action, long delay);
    boolean  hasPending();
    boolean  isWriteAccessAllowed();
    boolean  isReadAccessAllowed();
    void     suspend();
    void     resume();
    boolean  isIdle();
    void     addListener(ProcessingListener listener, Disposable parent);
    void     terminate(ModelElement root);
    void     checkReadAccess();
    void     checkWriteAccess();
    int      getQueueSize();
    boolean  isQueueActive();
    String   getQueueName();

    default void unregister(ModelElement root) {
        terminate(root);
    }
}
