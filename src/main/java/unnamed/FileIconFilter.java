package unnamed;

import java.io.File;

/**
 * FileIconProvider under the names the NetBeans import's chooser uses: accept for isSupported.
 */
public interface FileIconFilter extends FileIconProvider {
  boolean accept(File file);

  /**
   * Forwards the provider's test to accept, so implementers only write accept.
   */
  default boolean isSupported(File file) {
    return accept(file);
  }
}
