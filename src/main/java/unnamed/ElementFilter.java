/*
 * Tests JDOM elements, with separate methods for acceptance and rejection.
 */
package unnamed;

import org.jdom.Element;

public interface ElementFilter {
    public boolean accepts(Element element);
    public boolean rejects(Element element);
}
