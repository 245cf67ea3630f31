package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Simple utility methods for dealing with objects.
 */
public class ObjectHelper {

    /**
     * Return a given object if it is not <code>null</code>; <code>instead</code> otherwise.
     * @param o an object to test for <code>null</code>.
     * @param instead the default value to be returned in case <code>o</code> is <code>null</code>.
     * @return the given object if it is not <code>null</code>; returns <code>instead</code> otherwise.
     */
    public static Object coalesce(Object o, Object instead) {
        return o != null ? o : instead;
    }

    /**
     * Determine if the given objects are equal, returning <code>true</code> if
     * both are <code>null</code> or <code>false</code> if only one is
     * <code>null</code>.
     * @param o1 first Object to compare.
     * @param o2 second Object to compare.
     * @return whether the given objects are equal.
     */
    public static boolean nullSafeEquals(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    public static String identityToString(Object obj) {
        if (obj == null) {
            return null;
        }
        // Uses the class name plus identity hash, like Object.toString, even if the class
        // overrides toString. Example: java.util.ArrayList@1f.
        return obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Order is ignored and duplicates are not counted. For example, {a,a,b} and {a,b,b} match
     * because both the sets and the lengths are equal. Null arrays throw NullPointerException.
     */
    public static boolean sameElements(Object[] a1, Object[] a2) {
        List asList1 = Arrays.asList(a1);
        List asList2 = Arrays.asList(a2);
        Set set1 = new HashSet(asList1);
        Set set2 = new HashSet(asList2);
        return set1.equals(set2) && a1.length == a2.length;
    }

    /**
     * A shared marker that stands for a null value where null itself cannot be used.
     */
    public static final Null NULL_VALUE = new Null();

    public static class Null implements Serializable {
        /**
         * Keeps the instance unique after deserialization
         */
        private Object readResolve() {
            return NULL_VALUE;
        }

        /**
         * The private constructor means only NULL_VALUE is created here; readResolve maps copies
         * back to it.
         */
        private Null() {
        }
    }
}
