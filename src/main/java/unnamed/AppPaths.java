package unnamed;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Where the application lives: the installation folder, found from where its classes were loaded
 * (a jar in "lib" belongs to the folder above), and the config folder the application chose at
 * start.
 */
public class AppPaths {
  private static final AppPaths instance = new AppPaths();

  public static AppPaths getInstance() {
    return instance;
  }

  public String getInstallPath() {
    try {
      File location = new File(AppPaths.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      File dir = location.isFile() ? location.getParentFile() : location;
      if (location.isFile() && "lib".equals(dir.getName())) dir = dir.getParentFile();
      return dir.getAbsolutePath();
    } catch (URISyntaxException e) {
      return new File(".").getAbsolutePath();
    }
  }

  public static String getHomeDir() {
    return getInstance().getInstallPath();
  }

  /** The installation folder; a distribution keeps its bundled parts (bd-idea/...) there. */
  public static FilePath getRootDir() {
    return new FilePath(getHomeDir());
  }

  /**
   * Where a development run builds files for itself beside the module trees it packs (such as
   * idea-plugin): the folder the class tree sits in.
   */
  public static FilePath getWorkDir() {
    return PlatformDirs.getModulesDir();
  }

  /**
   * The config folder, set by the application as the system property app.config.dir.
   */
  public static String getDataDir() {
    return System.getProperty("app.config.dir");
  }
}
