package unnamed;

import java.io.File;

/**
 * A jar packed into the redist file under entryName, read from file.
 */
public class ExtensionJar {
  private final String entryName;
  private final File file;

  public ExtensionJar(String entryName, File file) {
    this.entryName = entryName;
    this.file = file;
  }

  public String getEntryName() {
    return entryName;
  }

  public File getFile() {
    return file;
  }

  /**
   * The name the jar has inside the redist tools folder, e.g. "proguard.jar".
   */
  public String getFileName() {
    // Taken from the entry name, not from file, so it matches the name inside the redist file.
    return new FilePath(entryName).getFileName();
  }
}
