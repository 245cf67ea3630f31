package unnamed;

/**
 * Ant rename element; both paths are canonicalised and must not be null.
 */
public class RenameTask extends NamedNode {

    public RenameTask(String src, String dest) {
        super("rename");
        assert src != null;
        assert dest != null;
        setAttribute("src", PathUtil.canonicalPath(src));
        setAttribute("dest", PathUtil.canonicalPath(dest));
    }
}
