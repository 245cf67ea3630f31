package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Data provider exposing a list of tree elements; it answers lookups for itself under one key and
 * for its elements under another.
 */
public abstract class AbstractTreeProvider implements DataProvider {
    private JComponent component;

    public AbstractTreeProvider(JComponent component) {
        this.component = component;
    }

    /**
     * Final so subclasses cannot change which keys resolve; any key other than the two tree keys
     * yields null.
     */
    public final Object getData(ValueHolder key) {
        if (TREE_ELEMENT_PROVIDER_KEY.equals(key)) {
            return this;
        } else if (TREE_ELEMENTS_KEY.equals(key)) {
            return getElements();
        }
        return null;
    }

    /**
     * Short-cut to get only elements of specific type. If this provider can't provide data, null is returned.
     *
     * @param elementClass class of returned elements
     * @return list of all elements in this provider matching type <code>Class</code>
     */
    public final List getElementsOfType(Class elementClass) {
        // A null list from getElements means no data, and is passed on as null rather than as an
        // empty list.
        List<Object> elements = getElements();
        if (elements == null) {
            return null;
        }
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < elements.size(); i++) {
            Object auxToken = elements.get(i);
            // Matches subclasses and implementors too, so asking for an interface returns every
            // element that implements it. A null element would throw here.
            if (elementClass.isAssignableFrom(auxToken.getClass())) {
                result.add(auxToken);
            }
        }
        return result;
    }

    /**
     * Retrieve tree elements of this provider.
     *
     * @return list of tree elements, or <code>null</code>
     */
    public abstract List getElements();

    /**
     * Returns bounds for provided element. The default implementation always returns <code>null</code>.
     *
     * @param element element of this tree
     * @return bounds for provided element or <code>null</code> if unknown
     */
    public Rectangle getBounds(ModelElement element) {
        return null;
    }

    public JComponent getComponent() {
        return component;
    }

    /**
     * These keys are public, static and not final, so they can be reassigned; equals-based lookups
     * in getData rely on them staying unchanged.
     */
    public static ValueHolder TREE_ELEMENTS_KEY = new ValueHolder("TreeElements");
    public static ValueHolder TREE_ELEMENT_PROVIDER_KEY = new ValueHolder("TreeElementProvider");

    /**
     * Returns null when the context has no provider; throws ClassCastException if something else
     * is stored under the provider key.
     */
    public static AbstractTreeProvider fromContext(FrameContext context) {
        AbstractTreeProvider tp = (AbstractTreeProvider) context.getData(TREE_ELEMENT_PROVIDER_KEY);
        if (tp == null) return null;
        return tp;
    }
}
