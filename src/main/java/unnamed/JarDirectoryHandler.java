/*
 * Handles library elements during import. With a name, it creates a named library and adds the
 * element's url to it as a library path; without a name, it resolves the url into a library folder
 * item. Results gather in insertion order without duplicates, and jarDirectory elements also get a
 * jar pattern, recursive or flat.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jdom.Element;

public class JarDirectoryHandler extends XmlElementHandler {
    private static final String NO_NAME = "<noname>";
    private ImportContext context = null;
    private String name;
    private Set results = new LinkedHashSet();

    public JarDirectoryHandler(String name, ImportContext context) {
        this.name = name;
        this.context = context;
    }

    /**
     * Always returns true after handling the element, whichever branch runs.
     */
    public boolean rejects(Element e) {
        if (name != null) {
            // create a jar directory
            if (name.trim().length() == 0) {
                // A blank name becomes the placeholder, so configureEntry can later rename the
                // library from its path.
                name = NO_NAME;
            }

            LibraryClassPath jarLib = context.getLibraries().createNamed(name,
                    AccessMode.READ);

            configureEntry(e, jarLib);
            results.add(jarLib);
        } else {
            handleUrlElement(e);
        }

        return true;
    }

    public Set getResults() {
        return results;
    }

    private void handleUrlElement(Element e) {
        // create nodes
        SourceFolderNode src = context.getPathFactory().createFunction(context.getProject(),
                e.getAttributeValue("url"));

        // apply patterns
        applyPatterns(e, src);

        // The node built from the url serves only as a source; the library item returned here is
        // what receives the path, the processed flag and the slot in the results.
        SourceFolderNode attachment = context.getLibraries().resolveItemIn(src, AccessMode.READ);

        // set path reference also
        attachment.copyPathFrom(src);

        attachment.setProcessed(true);

        results.add(attachment);
    }

    public void configureEntry(Element e, LibraryClassPath jarLib) {
        // create path element
        PathElement jarLibEl = context.getPathFactory().createElement(context.getProject(),
                e.getAttributeValue("url"));

        PathElement entry = jarLib.addLibraryPath(jarLibEl);

        // apply patterns
        applyPatterns(e, entry);

        entry.setProcessed(true);


        // Only a library still carrying the placeholder is renamed, and it takes the name that
        // FilePath gives for the element's path.
        if ((jarLibEl != null) && NO_NAME.equals(jarLib.getName()) &&
                !".".equals(jarLibEl)) {
            jarLib.setName((new FilePath(jarLibEl.getPath())).getName());
        }
    }

    private void applyPatterns(Element e, PathElement jarLibEl) {
        if ("jarDirectory".equals(e.getName())) {
            boolean recursive = ("true".equalsIgnoreCase(e.getAttributeValue(
                            "recursive")));
            jarLibEl.setCollectFiles(recursive ? "**/*.jar" : "*.jar");
        }
    }
}
