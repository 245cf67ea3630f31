/*
 * Thread-local whose first read in each thread returns the outer ActionDispatcherStartup's
 * dispatcher as it is at that moment.
 */
package unnamed;

public class OwnerThreadLocal extends ThreadLocal {
    public final ActionDispatcherStartup outer;

    public OwnerThreadLocal(ActionDispatcherStartup outer) {
        super();
        this.outer = outer;
    }

    public Object initialValue() {
        return outer.dispatcher;
    }
}
