package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads the Eclipse preference files (.settings/*.prefs) of a folder: a project's, or the
 * workspace's .metadata/.plugins/org.eclipse.core.runtime. A setting a project does not make is
 * taken from its parent, the workspace's preferences.
 */
public class SettingsReader {
  /** The Java source level of the compiler settings. */
  public static final String SOURCE_LEVEL = "org.eclipse.jdt.core.compiler.source";

  private String folder;
  private ImportSource loader;
  private SettingsReader parent;
  private boolean loaded;
  private Properties preferences = new Properties();
  private Properties properties = new Properties();

  public SettingsReader(String folder, ImportSource loader, SettingsReader parent) {
    this.folder = folder;
    this.loader = loader;
    this.parent = parent;
  }

  /**
   * Reads every .prefs file of the folder's .settings; each is tracked, so a change to it is noticed.
   */
  public void load() throws IOException {
    // Marked loaded before reading, so resolve does not retry a read that failed.
    loaded = true;
    File[] files = new FilePath(folder, ".settings").listChildren();
    for (int i = 0; i < files.length; i++) {
      if (files[i].getName().endsWith(".prefs")) {
        FilePath file = new FilePath(files[i]);
        loader.trackFile(file, true, null);
        // Files are merged in listing order; a key in several files keeps the value from the last
        // one read.
        preferences.putAll(file.loadProperties());
      }
    }
  }

  /** Keeps the settings the import uses. */
  public void parse() {
    String sourceLevel = preferences.getProperty(SOURCE_LEVEL);
    if (sourceLevel != null) {
      properties.setProperty(SOURCE_LEVEL, sourceLevel);
    }
  }

  /** Settings this folder does not make are taken from the parent, read on first use. */
  public void resolve() throws IOException {
    if (parent == null) {
      return;
    }
    // The parent is read at most once, the first time a child resolves, and it resolves against
    // its own parent in turn.
    if (!parent.loaded) {
      parent.load();
      parent.parse();
      parent.resolve();
    }
    Properties inherited = parent.getProperties();
    // The folder's own source level wins; the parent's is used only where the folder sets none.
    if (!properties.containsKey(SOURCE_LEVEL) && inherited.containsKey(SOURCE_LEVEL)) {
      properties.setProperty(SOURCE_LEVEL, inherited.getProperty(SOURCE_LEVEL));
    }
  }

  public Properties getProperties() {
    return properties;
  }
}
