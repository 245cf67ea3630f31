package unnamed;

/**
 * Settings of a project source that has none of its own: the empty template, Eclipse workspaces.
 */
public class DefaultConfig implements SourceConfig {
}
