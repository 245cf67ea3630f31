package unnamed;

import java.io.File;

import javax.swing.Icon;

/**
 * A project type given by a test for supported files and the icon to show for them.
 */
public interface FileIconProvider extends ProjectType {
  boolean isSupported(File file);

  Icon getIcon(File file, Icon icon);

  /**
   * accepts and decorate only forward, so implementers write isSupported and getIcon.
   */
  default boolean accepts(File file) {
    return isSupported(file);
  }

  default Icon decorate(File file, Icon icon) {
    return getIcon(file, icon);
  }
}
