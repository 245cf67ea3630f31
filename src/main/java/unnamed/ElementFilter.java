package unnamed;

import org.jdom.Element;

/**
 * Predicate used to select JDOM elements.
 */
public interface ElementFilter {
    public boolean accepts(Element element);
}
