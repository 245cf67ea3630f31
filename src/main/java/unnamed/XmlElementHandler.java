package unnamed;

import org.jdom.Element;

/**
 * Base of the XML handlers given to XmlElementVisitor: every element reaching the handler's path
 * is accepted, and rejects(Element) does the handler's work (true: the children are not visited).
 */
public abstract class XmlElementHandler implements ElementFilter {
    /**
     * Never filters, so every element on the handler's path reaches rejects.
     */
    public boolean accepts(Element element) {
        return true;
    }

    public abstract boolean rejects(Element element);
}
