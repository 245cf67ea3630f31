/*
 * Maps keys to values held through soft references. The garbage collector may drop values under
 * memory pressure while keys stay. get returns null both for missing and for dropped values.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftCache
{
    private Map map = new HashMap();

    public final void put(Object key, Object value)
    {
        map.put(key, new SoftReference(value));
    }

    public final Object get(Object key)
    {
        SoftReference ref = (SoftReference)map.get(key);
        if (ref == null)
        {
            return null;
        }
        Object value = ref.get();
        if (value == null)
            remove(key);
        // Also reached with null when the value was dropped. The default accepts everything, and a
        // subclass that returns false evicts the entry.
        if (isValid(value) == false)
        {
            remove(key);
            value = null;
        }
        return value;
    }

    public boolean isValid(Object value)
    {
        return true;
    }

    public void clear()
    {
        map.clear();
    }

    public final void remove(Object key)
    {
        map.remove(key);
    }
}
