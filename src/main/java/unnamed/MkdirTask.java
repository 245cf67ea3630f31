/*
 * Builds a mkdir task node whose dir attribute is the canonical form of a path that must be
 * non-null.
 */
package unnamed;

public class MkdirTask extends NamedNode {
    public MkdirTask(String dir) {
        super("mkdir");
        assert dir != null;
        putAttribute("dir", PathUtil.canonicalPath(dir));
    }
}
