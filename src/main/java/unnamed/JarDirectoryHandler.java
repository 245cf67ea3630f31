package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jdom.Element;

/**
 * Turns each element into a named jar library, or into a source folder when no name was given.
 */
public class JarDirectoryHandler extends ElementFilter2 {
    private static final String NO_NAME = "<noname>";
    private ImportContext context = null;
    private String name;
    private Set results = new LinkedHashSet();

    public JarDirectoryHandler(String name, ImportContext context) {
        this.name = name;
        this.context = context;
    }

    public boolean rejects(Element e) {
        if (name != null) {
            // create a jar directory
            if (name.trim().length() == 0) {
                // Blank names get a placeholder, later replaced by the file name of the first
                // path.
                name = NO_NAME;
            }

            LibraryClassPath jarLib = context.getLibraries().createLibrary(name,
                    LibraryKind.DEFAULT);

            configureEntry(e, jarLib);
            results.add(jarLib);
        } else {
            handleUrlElement(e);
        }

        // Always true, so the visitor does not descend into handled elements.
        return true;
    }

    public Set getResults() {
        return results;
    }

    private void handleUrlElement(Element e) {
        // create nodes
        SourceFolderNode src = context.getPathFactory().createSourceFolder(context.getProject(),
                e.getAttributeValue("url"));

        // apply patterns
        applyPatterns(e, src);

        SourceFolderNode attachment = context.getLibraries().addSourceFolder(src);

        // set path reference also
        attachment.setReference(src);

        attachment.setVisible(true);

        results.add(attachment);
    }

    public void configureEntry(Element e, LibraryClassPath jarLib) {
        // create path element
        PathElement jarLibEl = context.getPathFactory().createPathElement(context.getProject(),
                e.getAttributeValue("url"));

        PathElement entry = jarLib.addEntry(jarLibEl);

        // apply patterns
        applyPatterns(e, entry);

        entry.setVisible(true);


        if ((jarLibEl != null) && NO_NAME.equals(jarLib.getName()) &&
                !".".equals(jarLibEl)) {
            jarLib.setName((new FilePath(jarLibEl.getPath())).getName());
        }
    }

    private void applyPatterns(Element e, PathElement jarLibEl) {
        // Only jarDirectory elements get a pattern; "recursive" set to true includes jars in all
        // subfolders.
        if ("jarDirectory".equals(e.getName())) {
            boolean recursive = ("true".equalsIgnoreCase(e.getAttributeValue(
                            "recursive")));
            jarLibEl.setIncludePattern(recursive ? "**/*.jar" : "*.jar");
        }
    }
}
