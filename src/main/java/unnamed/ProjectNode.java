/*
 * Named project entry with one or several paths, a label and a base path, which can be applied
 * with an XML element and a project and can copy itself; getSourceFiles and getOutputFile only
 * forward to getPaths and getPath.
 */
package unnamed;

import org.jdom.Element;

public interface ProjectNode {
    public String[] getNames();
    public String getName();
    public FilePath[] getPaths();
    public FilePath getPath();
    public String getLabel();
    public FilePath getBasePath();

    public void apply(Element element, BuildProject project);
    public ProjectNode copy();

    /** Callers' names for getPaths and getPath. */
    default FilePath[] getSourceFiles() {
        return getPaths();
    }

    default FilePath getOutputFile() {
        return getPath();
    }
}
