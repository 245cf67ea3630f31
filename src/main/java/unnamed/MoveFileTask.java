/*
 * Builds Ant move task elements: the base sets the file attribute, and ToFile or ToDir adds a
 * tofile or todir target attribute.
 */
package unnamed;

public class MoveFileTask extends NamedNode {
  public MoveFileTask(String file) {
    super ("move");
    putAttribute("file", file);
  }

  public static class ToFile extends MoveFileTask {
    public ToFile(String file, String toFile) {
      super(file);
      putAttribute("tofile", toFile);
    }
  }

  public static class ToDir extends MoveFileTask {
    public ToDir(String file, String toDir) {
      super(file);
      putAttribute("todir", toDir);
    }
  }
}
