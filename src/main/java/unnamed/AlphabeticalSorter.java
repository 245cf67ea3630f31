package unnamed;

import java.util.Comparator;

/**
 * Orders tree nodes by their shown text, ignoring case; nodes of equal text keep a stable order
 * through their case-sensitive text.
 */
public class AlphabeticalSorter implements Comparator {
    public int compare(Object o1, Object o2) {
        String t1 = ((ColoredNode) o1).getPresentableText();
        String t2 = ((ColoredNode) o2).getPresentableText();
        int result = t1.compareToIgnoreCase(t2);
        return result != 0 ? result : t1.compareTo(t2);
    }
}
