package unnamed;

/**
 * Ant "move" task; ToFile and ToDir add the destination attribute.
 */
public class MoveTask2 extends NamedNode {
  public MoveTask2(String file) {
    super ("move");
    putAttribute("file", file);
  }

  public static class ToFile extends MoveTask2 {
    public ToFile(String file, String toFile) {
      super(file);
      putAttribute("tofile", toFile);
    }
  }

  public static class ToDir extends MoveTask2 {
    public ToDir(String file, String toDir) {
      super(file);
      putAttribute("todir", toDir);
    }
  }
}
