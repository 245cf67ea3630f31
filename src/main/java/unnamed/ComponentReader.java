/*
 * Registers a LibraryTableLoader for the given import context under /application/component and
 * runs the visit over element.
 */
package unnamed;

import org.jdom.Element;

public class ComponentReader
{
    public void read(Element element, ImportContext config)
    {
        new XmlElementVisitor(element).addHandler(
            "/application/component",
            new LibraryTableLoader(config)).visit();
    }
}
