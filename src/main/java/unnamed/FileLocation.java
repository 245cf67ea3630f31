/*
 * A file location has a path and a directory, optionally tagged with a macro name. Absolute, the
 * implementation here, reports no parent location. It derives its parent only as a PathRef built
 * from the path string.
 */
package unnamed;

import java.io.File;

/**
 A file can be
   (1) absolute
   (2) absolute + macro
   (3) relative
 */
public interface FileLocation
{
  String getPath();
  String getDirectory();
  FileLocation getParentLocation();
  PathRef.Macroed getParentMacroed();

  public interface Macroed extends FileLocation
  {
    String getMacro();

    public interface Global extends Macroed
    {
    }
  }

  static class Absolute implements Macroed
  {
    private String path;
    private String macro;

    public Absolute(String path)
    {
      this(path, null);
    }

    public Absolute(String path, String macro)
    {
      this.path = path;
      this.macro = macro;
    }

    public String getPath()
    {
      return path;
    }

    public String getDirectory()
    {
      // Canonicalises the path itself, not its parent.
      return PathUtil.canonicalPath(path);
    }

    public String getMacro()
    {
      return macro;
    }

    public FileLocation getParentLocation()
    {
      return null;
    }

    public PathRef.Macroed getParentMacroed()
    {
      return parentOf(getPath());
    }

    /**
     * File.getParent turns "a/b/c.jar" into "a/b". A path "@/x" gives "@", which becomes "@/" when
     * macro roots are allowed. A path with no separator gives null, so there is no parent.
     */
    public static PathRef.Macroed parentOf(String path)
    {
      String parentPath = new File(path).getParent();
      if(EnvironmentFlags.isMacroRootAllowed() && "@".equals(parentPath)) parentPath = "@/";
      if(parentPath == null) return null;
      return new PathRef.Absolute(parentPath);
    }
  }
}
