package unnamed;

/**
 * Model bound to a project, with an activate/deactivate lifecycle and listeners tied to a
 * Disposable parent.
 */
public interface CaretModel {
    void     setProject(ElementAction project);
    void     setProjectTimestamp(ElementAction project, long v);
    void     dispose();
    void     refresh();
    boolean  isActive();
    int      getState();
    boolean  isVisible();
    boolean  isModified();
    boolean  isLocked();
    void     activate();
    void     deactivate();
    void     attachListener(ProcessingListener listener, Disposable parent);
    boolean  isReady();
    String   getDisplayName();
    void     bindContext(ModelChanges context);
}
