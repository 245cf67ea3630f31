package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing folders and the files whose name ends with one extension, such as
 * ".xml".
 */
public class ExtensionFileFilter extends FileFilter {
  private final String extension;
  private final String description;

  public ExtensionFileFilter(String extension, String description) {
    // Lower-cased once so matching ignores case: "A.XML" passes a ".xml" filter.
    this.extension = extension.toLowerCase();
    this.description = description;
  }

  public boolean accept(File file) {
    // Folders always pass, so the user can browse into them.
    return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
  }

  public String getDescription() {
    return description;
  }
}
