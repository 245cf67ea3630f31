package unnamed;

import java.util.Comparator;
import java.util.List;

/**
 * Lookups in lists kept sorted by a comparator.
 */
public final class SortedLists {
    private SortedLists() {
    }

    /**
     * Index of the element equal to item in a list sorted by comparator, or -1. Binary search
     * finds the run of elements the comparator ranks equal to item; that run is then scanned for
     * the element itself.
     */
    public static int indexOf(List list, Object item, Comparator comparator) {
        // The list must be sorted by this same comparator, or the search may miss the item.
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int cmp = comparator.compare(list.get(mid), item);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                // Scans down from mid, then up from mid + 1, only while the comparator still ranks
                // elements equal to item.
                for (int i = mid; i >= 0 && comparator.compare(list.get(i), item) == 0; i--) {
                    if (item.equals(list.get(i))) return i;
                }
                for (int i = mid + 1; i < list.size() && comparator.compare(list.get(i), item) == 0; i++) {
                    if (item.equals(list.get(i))) return i;
                }
                // Equal rank but no equal element: item is not in the list.
                return -1;
            }
        }
        return -1;
    }
}
