/*
 * Gathers jar entries from library XML elements. For each library element it is handed, it runs a
 * nested visitor with one JarDirectoryHandler, named after the library, bound to both the CLASSES
 * root and jarDirectory paths. It then appends that handler's results to a shared list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class LibraryParser extends XmlElementHandler
{
    private ImportContext  project = null;
    /**
     * Grows with every library handled and is returned as is by getEntries.
     */
    private List    entries = new ArrayList();

    public LibraryParser(ImportContext project)
    {
        this.project = project;
    }

    public boolean rejects(Element elt)
    {
        // A fresh visitor and handler per library keeps each library's results apart before they
        // are merged.
        XmlElementVisitor parser = new XmlElementVisitor(elt);
        JarDirectoryHandler jarHandler = new JarDirectoryHandler(
            elt.getAttributeValue("name"),
            project);
        parser.addHandler("/library/CLASSES/root", jarHandler);
        parser.addHandler("/library/jarDirectory", jarHandler);
        parser.visit();

        entries.addAll(jarHandler.getResults());
        return true;
    }

    public List getEntries()
    {
        return entries;
    }
}
