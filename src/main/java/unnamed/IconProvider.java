package unnamed;

import java.io.File;

import javax.swing.Icon;

/**
 * Marks the files of one kind of project in a file chooser with that project's icon.
 */
public interface IconProvider {
  boolean accepts(File file);

  /**
   * Only called for files this provider accepts; it returns the icon to show, based on the given
   * one.
   */
  Icon decorate(File file, Icon icon);
}
