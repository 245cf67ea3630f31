package unnamed;

/**
 * A computed value kept until reset; holding null still counts as having a value.
 */
public final class CachedValue {
    private Object value;
    private boolean set;

    public boolean hasValue() {
        return set;
    }

    public Object getValue() {
        return value;
    }

    /**
     * A null value still marks the cache as set.
     */
    public void setValue(Object value) {
        this.value = value;
        set = true;
    }

    public void reset() {
        value = null;
        // The old object is dropped as well, so the cache no longer holds it.
        set = false;
    }
}
