/*
 * Builds an Ant element with a dir attribute, to which include and exclude children, each with a
 * name attribute, are appended in call order.
 */
package unnamed;

public class FileSet extends AntElement {

    public FileSet(String dir) {
        this("fileset", dir);
    }

    /**
     * The tag name lets the same builder make other dir-based elements.
     */
    public FileSet(String tagname, String dir) {
        super(tagname);
        putAttribute("dir", dir);
    }

    public void include(String name) {
        AntElement include = new AntElement("include");
        include.putAttribute("name", name);
        addChild(include);
    }

    public void exclude(String name) {
        AntElement exclude = new AntElement("exclude");
        exclude.putAttribute("name", name);
        addChild(exclude);
    }
}
