/*
 * Flag store backed by a map from key to Boolean that is created on the first write. Equality and
 * hash depend only on that map, so two stores that have never been written are equal.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BooleanSettings implements FlagStore {
    public Map values;

    public boolean isFlagSet(String key) {
        if (values == null) return false;
        Boolean value = (Boolean) values.get(key);
        // A missing map, an absent key and a stored false all read as false.
        return value != null && value;
    }

    public void setFlag(String attribute, boolean b) {
        if (values == null) {
            values = new HashMap();
        }
        values.put(attribute, b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BooleanSettings that = (BooleanSettings) o;

        if (values != null ? !values.equals(that.values) : that.values != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }

}
