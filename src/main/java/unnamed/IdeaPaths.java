package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * Paths of the IDEA installation the user chose for the plugin, which is kept in the user's
 * preferences beside the other keys IDEA and this program share.
 */
public class IdeaPaths {
  public static final String IDEA_HOME_KEY = "com.weldenex.idea.home";

  public static String getIdeaHome() {
    // Returns null when no home has been stored.
    return Preferences.userRoot().get(IDEA_HOME_KEY, null);
  }

  public static void setIdeaHome(String path) {
    // Preferences.put throws NullPointerException for a null path.
    Preferences.userRoot().put(IDEA_HOME_KEY, path);
  }

  /**
   * The folder IDEA loads plugins from: the installation's plugins folder, or, for user plugins,
   * the idea.plugins.path the installation's bin/idea.properties sets (${user.home} and
   * ${idea.home} expanded) when it sets one.
   */
  public static String getPluginsPath(boolean userPlugins) {
    // With no stored home this is null, and new File(null, "plugins") resolves against the working
    // directory.
    String home = getIdeaHome();
    if (userPlugins) {
      String path = getPathProperty(home, "idea.plugins.path");
      if (path != null) {
        return path;
      }
    }
    return new File(home, "plugins").getAbsolutePath();
  }

  /**
   * The folder the IDEA installed at home keeps its settings in: the idea.config.path its
   * bin/idea.properties sets, else the installation's config folder.
   */
  public static String getConfigPath(String home) {
    String path = getPathProperty(home, "idea.config.path");
    return path != null ? path : new File(home, "config").getAbsolutePath();
  }

  /**
   * A path property of the installation's bin/idea.properties, ${user.home} and ${idea.home}
   * expanded; null when it is not set.
   */
  private static String getPathProperty(String home, String key) {
    Properties properties = new Properties();
    File file = new File(home, "bin/idea.properties");
    try {
      if (file.isFile()) {
        FileInputStream in = new FileInputStream(file);
        try {
          properties.load(in);
        } finally {
          // The stream is closed even when loading fails.
          Closeables.closeQuietly(in);
        }
      }
    } catch (IOException e) {
      // unreadable properties set nothing
    }
    // A missing or unreadable file leaves properties empty, so the result is null.
    String path = properties.getProperty(key);
    if (path == null) {
      return null;
    }
    // ${user.home} is replaced before ${idea.home}. A path that is still relative is made absolute
    // against the working directory.
    path = ClassNames.replace(path, "${user.home}", System.getProperty("user.home"));
    return new File(ClassNames.replace(path, "${idea.home}", home)).getAbsolutePath();
  }
}
