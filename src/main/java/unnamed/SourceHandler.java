package unnamed;

/**
 * One registered kind of project source: its key (name and version, as written in the project
 * file), the settings class that handles it, an optional secondary class and the id of the
 * action that starts it.
 */
public class SourceHandler {
  private final ProjectSource.SourceKey key;
  private final Class settingsClass;
  private final Class secondaryClass;
  private final String name;

  /**
   * All four values are fixed here; the getters return them as given.
   */
  public SourceHandler(ProjectSource.SourceKey key, Class settingsClass, Class secondaryClass, String name) {
    this.key = key;
    this.settingsClass = settingsClass;
    this.secondaryClass = secondaryClass;
    this.name = name;
  }

  public ProjectSource.SourceKey getKey() {
    return key;
  }

  public Class getSettingsClass() {
    return settingsClass;
  }

  public Class getSecondaryClass() {
    return secondaryClass;
  }

  public String getName() {
    return name;
  }
}
