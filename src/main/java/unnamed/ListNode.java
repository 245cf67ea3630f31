/*
 * Factory methods for ListNode pools, each backed by a new ListPoolFactory that carries the tag.
 * Unnamed nodes get the name "noname", and -1 is the tag when none is given; grow returns the
 * result of acquire cast to ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public class ListNode extends ObjectPool {

    private ListNode(String childName, int childId, ListPoolFactory poolReference) {
        super(childName, childId, poolReference, null, poolReference);
    }

    public static ListNode createNamed(String name, int id) {
        return createIndexedNamed(name, id, -1);
    }

    public static ListNode createIndexedNamed(String name, int id, int tag) {
        return new ListNode(name, id, new ListPoolFactory(tag));
    }

    public static ListNode tryAcquire(int id) {
        return createIndexedUnnamed(id, -1);
    }

    public static ListNode createIndexedUnnamed(int id, int tag) {
        return createIndexedNamed("noname", id, tag);
    }

    /**
     * The cast throws ClassCastException if acquire returns anything other than an ArrayList.
     */
    public ArrayList grow() {
        return (ArrayList) acquire();
    }
}
