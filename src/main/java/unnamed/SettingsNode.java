package unnamed;

/**
 * A settings model that is a node of the project's trackable tree.
 */
public interface SettingsNode extends TrackableNode {
}
