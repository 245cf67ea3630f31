package unnamed;

/**
 * The program's installation folders. Home is the bd.home system property if set; otherwise,
 * running from a jar in home/lib, that jar's folder's parent, and running from a class tree (the
 * development build), the class tree itself, into which the build copies the templates.
 */
public class PlatformDirs {
  public static FilePath getHomeDir() {
    // The property, when set, overrides both of the lookups below.
    String home = System.getProperty("bd.home");
    if (home != null)
      return new FilePath(home);
    FilePath location = JavaPathUtil.classLocation(PlatformDirs.class);
    // A class tree is home itself.
    if (location.isDirectory())
      return location;
    // A jar at home/lib/app.jar gives lib, then home.
    return location.getParentFile().getParentFile();
  }

  public static FilePath getLibDir() {
    return new FilePath(getHomeDir(), "lib");
  }

  public static FilePath getTemplatesDir() {
    return new FilePath(getHomeDir(), "templates");
  }

  /**
   * Where the Ant extensions jar is built: beside home, outside the class tree it is built from.
   */
  public static FilePath getModulesDir() {
    // The parent of home, so the jar is built outside the class tree.
    return getHomeDir().getParentFile();
  }
}
