/*
 * Builds an "ant" element; antfile is required, dir is always set, and target is added only when
 * it is given.
 */
package unnamed;

public class AntTask extends NamedNode {
  public AntTask(String antFile, String dir, String target) {
    super("ant");
    assert antFile != null;
    putAttribute("antfile", antFile);
    putAttribute("dir", dir);
    if (target != null) {
      putAttribute("target", target);
    }
  }
}
