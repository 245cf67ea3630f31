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

  /** Set while the element comes from settings that are read, not from a reference. */
  void setReadMode(boolean readMode);
}
