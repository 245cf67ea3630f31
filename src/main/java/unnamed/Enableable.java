package unnamed;

/**
 * Provides notion of component enable/disable
 *
 */
public interface Enableable extends KeymapContext {
  /**
   * Components that can be turned on or off.
   */
  boolean isEnabled();
  void setEnabled(boolean enabled);

  /**
   * Set when the element comes from settings that are read, not from a reference: the import's
   * processed mark, so a reload (mark and sweep in ProjectImporter.synchronize) keeps what it read.
   */
  default void setReadMode(boolean readMode) {
    setProcessed(readMode);
  }
}
