package unnamed;

/**
 * The settings object of one kind of project source, looked up as a service by its class.
 */
public interface SourceConfig {
}
