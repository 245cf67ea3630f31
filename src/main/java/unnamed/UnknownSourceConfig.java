package unnamed;

/**
 * Settings of a project source of an unknown kind: it has none.
 */
public class UnknownSourceConfig implements SourceConfig {
}
