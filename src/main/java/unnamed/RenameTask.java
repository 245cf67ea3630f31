/*
 * Builds a rename task node whose src and dest attributes are canonical forms of two paths that
 * must be non-null.
 */
package unnamed;

public class RenameTask extends NamedNode {

    public RenameTask(String src, String dest) {
        super("rename");
        assert src != null;
        assert dest != null;
        putAttribute("src", PathUtil.canonicalPath(src));
        putAttribute("dest", PathUtil.canonicalPath(dest));
    }
}
