/*
 * Ant dirset element rooted at a directory; each include call appends a nested include child
 * carrying the name pattern.
 */
package unnamed;

public class DirSet extends AntElement {
    public DirSet(String dir) {
        super("dirset");
        putAttribute("dir", dir);
    }

    public void include(String pattern) {
        AntElement e = new AntElement("include");
        e.putAttribute("name", pattern);
        addChild(e);
    }
}
