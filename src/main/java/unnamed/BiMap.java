/*
 * Keeps two hash maps in step, so a key finds its value and a value finds its key. bind overwrites
 * both directions but leaves any older pairing of that key or value in the other map. Removing by
 * either side drops the pair from both maps.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BiMap {
    private Map forward = new HashMap();
    private Map backward = new HashMap();

    public void bind(Object k, Object v) {
        forward.put(k, v);
        backward.put(v, k);
    }

    public Object getForward(Object k) {
        return forward.get(k);
    }

    public Object getBackward(Object v) {
        return backward.get(v);
    }

    public void removeForward(Object k) {
        removeEntry(k, getForward(k));
    }

    public void removeBackward(Object v) {
        removeEntry(getBackward(v), v);
    }

    private void removeEntry(Object k, Object v) {
        forward.remove(k);
        backward.remove(v);
    }

    /**
     * The forward map's key set, not a copy.
     */
    public Set keys() {
        return forward.keySet();
    }
}
