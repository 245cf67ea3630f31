package unnamed;

public class ModificationStamp implements ModificationTracker {
    private long stamp;

    public final long getModificationStamp() {
        return stamp;
    }

    public void increment() {
        stamp++;
    }
}
