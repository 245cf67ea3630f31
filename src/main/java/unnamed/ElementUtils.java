package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ElementUtils {

    /**
     * Walks the parent chain and returns the nearest match, or null. With includeSelf false the
     * walk starts at the parent.
     */
    public static ModelElement findAncestor(ModelElement element2, ElementPredicate predicate, boolean includeSelf) {
        ModelElement current = includeSelf ? element2 : element2.getParentElement();
        while (current != null) {
            if (predicate.matches(current))
                return current;
            current = current.getParentElement();
        }
        return null;
    }

    /**
     * @param ancestors possible parents of the element.
     * @param element   element to check if its parent contains in list
     */
    public static boolean hasAncestorIn(final Collection ancestors, ModelElement element) {
        // The element itself is not tested, only its proper ancestors.
        return ElementUtils.findAncestor(element, new ElementPredicate() {
            public boolean matches(ModelElement element2) {
                return ancestors.contains(element2);
            }
        }, false) != null;
    }

    /**
     * Filters out all elements, which have  ancestor contained in this list.
     * So element will be filtered out in list of elements contains its parent.
     */
    public static List removeNested(Collection original) {
        Set uniqueElems = new HashSet(original.size());
        List result = new ArrayListEx(original.size());

        // Keeps the first occurrence of each element whose ancestors are all absent from original.
        // Example: [a, a/b, c, c] gives [a, c].
        for (Iterator iterator = original.iterator(); iterator.hasNext(); ) {
            ModelElement element = (ModelElement) iterator.next();
            if (!hasAncestorIn(original, element) && !uniqueElems.contains(element)) {
                result.add(element);
                uniqueElems.add(element);
            }
        }
        return ((ArrayListEx) result).getReadOnlyList();
    }


}
