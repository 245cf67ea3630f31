package unnamed;

public class OwnerThreadLocal extends ThreadLocal {
    public final ActionDispatcher$3 outer;

    public OwnerThreadLocal(ActionDispatcher$3 outer) {
        super();
        this.outer = outer;
    }

    /**
     * Each thread starts with the enclosing object as its value.
     */
    public Object initialValue() {
        return outer.this$0;
    }
}
