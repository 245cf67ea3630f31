/*
 * Orders non-null objects by comparing their toString results; a null argument throws
 * IllegalArgumentException naming which one.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares objects by their string representations.
 */
public class ToStringComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        if (o1 == null) {
            throw new IllegalArgumentException("o1");
        }
        if (o2 == null) {
            throw new IllegalArgumentException("o2");
        }
        return o1.toString().compareTo(o2.toString());
    }
}
