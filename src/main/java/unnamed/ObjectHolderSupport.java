package unnamed;

import java.util.Arrays;

/**
 * Equality of ObjectHolders: two holders are equal when they hold equal objects in the same
 * order, whatever their classes. A holder of no objects is equal only to itself.
 */
public final class ObjectHolderSupport {
    private ObjectHolderSupport() {
    }

    public static boolean holdersEqual(ObjectHolder holder, Object other) {
        if (holder == other) return true;
        if (!(other instanceof ObjectHolder)) return false;
        Object[] mine = holder.getObjects();
        Object[] theirs = ((ObjectHolder) other).getObjects();
        // An empty holder matches no other holder, not even another empty one, because the
        // identity test above has already failed.
        if (mine.length == 0 || theirs.length == 0) return false;
        return Arrays.equals(mine, theirs);
    }

    /**
     * Hash of the held objects; identityHash is used for a holder of no objects.
     */
    public static int holderHash(ObjectHolder holder, int identityHash) {
        Object[] objects = holder.getObjects();
        // Uses the identity hash for an empty holder, to agree with holdersEqual matching it only
        // to itself.
        return objects.length == 0 ? identityHash : Arrays.hashCode(objects);
    }
}
