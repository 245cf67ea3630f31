package unnamed;

/**
 * Hears that the entries of an event log registry changed.
 */
public interface RegistryListener {
  /**
   * Carries no detail; a listener reads the registry again to learn what changed.
   */
  void registryChanged();
}
