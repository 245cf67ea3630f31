package unnamed;

/**
 * A group of launcher settings visited as one.
 */
public interface SettingsGroup extends PlatformTarget {
}
