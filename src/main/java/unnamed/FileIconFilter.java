package unnamed;

import java.io.File;

import javax.swing.Icon;

/**
 * A project type given by a file filter and the icon to show for accepted files.
 */
public interface FileIconFilter extends ProjectType {
  boolean accept(File file);

  Icon getIcon(File file, Icon icon);

  default boolean accepts(File file) {
    return accept(file);
  }

  default Icon decorate(File file, Icon icon) {
    return getIcon(file, icon);
  }
}
