package unnamed;

public class CancelAction extends WriteAction.Awt {
    public final ValueCallback target;
    public final Object value;
    public final Disposable disposable;
    public final Runnable callback;

    public CancelAction(ValueCallback target, Object value, Disposable disposable, Runnable callback, ModelElement element) {
        super(element);
        this.target = target;
        this.value = value;
        this.disposable = disposable;
        this.callback = callback;
    }

    /**
     * Runs in fixed order: the target accepts the value, then the disposable is disposed, then the
     * callback runs.
     */
    public void execute() {
      target.accept(value);
      disposable.dispose();
      callback.run();
    }
}
