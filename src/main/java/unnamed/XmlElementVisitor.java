/*
 * Walks a JDOM tree depth-first and calls the handlers registered for slash-separated element
 * paths. A root must be set before visit, and a handler that both accepts and rejects an element
 * stops descent into that element's children.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class XmlElementVisitor {
    private Element root = null;
    private HashMap handlers = new HashMap();

    public XmlElementVisitor() {
    }

    public XmlElementVisitor(Document doc) {
        assert doc != null;
        root = doc.getRootElement();
    }

    public XmlElementVisitor(Element root) {
        assert root != null;
        this.root = root;
    }
    
    public void setRoot(Element root) {
        assert root != null;
        this.root = root;
    }

    /**
     * Holds one handler per path, so a later call for the same path replaces the earlier one;
     * returns this for chaining.
     */
    public XmlElementVisitor addHandler(String path, ElementFilter handler) {
        handlers.put(path, handler);
        return this;
    }

    public void visit() {
        if (root == null) {
            throw new IllegalStateException("Root should be set");
        }
        visitElement("", root);
    }

    private void visitElement(String parentPath, Element elem) {
        // Paths start at the root; for example, a root "project" with a child "library" gives
        // "/project/library".
        String path = parentPath + "/" + elem.getName();
        ElementFilter handler = (ElementFilter)handlers.get(path);

        // rejects is called only after accepts returns true; elements with no handler, or whose
        // handler declines, are descended into.
        if (handler == null || !handler.accepts(elem) || !handler.rejects(elem)) {
            // continue visiting
            List children = elem.getChildren();
            for (int i = 0; i < children.size(); i++) {
                visitElement(path, (Element)children.get(i));
            }
        }
    }
}
