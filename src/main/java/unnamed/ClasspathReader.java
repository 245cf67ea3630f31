/*
 * Collects library and source entries from a .classpath XML tree. The constructor registers this
 * object as the handler for each classpathentry element, and parse walks the given root. For each
 * entry the visitor calls rejects, which files it by its kind attribute into one of two lists. The
 * getters return those lists as PathPattern arrays.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import org.jdom.Element;

/**
 * Parse Eclipse .classpath files.
 */
public class ClasspathReader extends XmlElementHandler
{
    /**
     * The same visitor and lists are reused by every parse call, and the lists are never cleared.
     * Parsing two files therefore returns the entries of both.
     */
    private XmlElementVisitor  parser = new XmlElementVisitor();
    private ArrayListEx libraryEntries = new ArrayListEx();
    private ArrayListEx sourceEntries = new ArrayListEx();

    public ClasspathReader()
    {
        parser.addHandler("/classpath/classpathentry", this);
    }

    public void parse(Element elt)
    {
        parser.setRoot(elt);
        parser.visit();
    }

    /** @return the library entries of the classpath. */
    public PathPattern[] getLibraries()
    {
        return (PathPattern[])libraryEntries.getElementsOfType(PathPattern.class);
    }

    /**
     * Entries whose kind is neither lib nor src, or that have no path attribute, are skipped
     * without error. The method always returns true.
     */
    public boolean rejects(Element elt)
    {
        String kind = elt.getAttributeValue("kind");
        if ("lib".equals(kind))
        {
            String path = elt.getAttributeValue("path");
            if (path != null)
            {
                String exportedVal = elt.getAttributeValue("exported");
                // Only the presence of the attribute is tested, so exported="false" still counts
                // as exported.
                boolean exported = exportedVal != null;
                libraryEntries.add(new PathPattern(path, null, null, exported));
            }
        }
        else if ("src".equals(kind))
        {
            String path = elt.getAttributeValue("path");
            if (path != null)
            {
                String inclusion = elt.getAttributeValue("including");
                String exclusion = elt.getAttributeValue("excluding");
                String exportedVal = elt.getAttributeValue("exported");
                boolean exported = exportedVal != null;

                // Source entries keep their including and excluding patterns, which may be null.
                // Library entries never carry patterns.
                sourceEntries.add(new PathPattern(path, inclusion, exclusion, exported));
            }
        }
        return true;
    }

    public PathPattern[] getSourceRoots()
    {
        return (PathPattern[])sourceEntries.getElementsOfType(PathPattern.class);
    }
}
