/*
 * Counter that starts at zero and increases by one on each increment call, with no
 * synchronization.
 */
package unnamed;

public class ModificationStamp implements ModificationStamped {
    private long stamp;

    public final long getModificationStamp() {
        return stamp;
    }

    public void increment() {
        stamp++;
    }
}
