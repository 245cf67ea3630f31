package unnamed;

/**
 * Marks the events of a changed setting value, such as a target's option.
 */
public interface SettingsChange {
}
