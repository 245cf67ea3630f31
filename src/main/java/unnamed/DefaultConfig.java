package unnamed;

/**
 * Settings of the empty template: it has none of its own.
 */
public class DefaultConfig implements SourceConfig {
}
