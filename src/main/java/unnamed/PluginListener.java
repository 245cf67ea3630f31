package unnamed;

/**
 * Hears when a plugin of the application container starts or stops.
 */
public interface PluginListener {
  void pluginStarted(Plugin plugin);

  void pluginStopped(Plugin plugin);
}
