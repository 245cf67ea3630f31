/*
 * Ant move node with a todir attribute of the canonical destination and a single file set of the
 * canonical source path; both arguments must be non-null.
 */
package unnamed;

public class MoveTask extends NamedNode {
  public MoveTask(String srcPath, String dest) {
    super("move");
    assert srcPath != null;
    assert dest != null;
    putAttribute("todir", PathUtil.canonicalPath(dest));
    addChild(new FileSet(PathUtil.canonicalPath(srcPath)));
  }
}
