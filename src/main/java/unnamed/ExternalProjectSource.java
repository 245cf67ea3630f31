package unnamed;

/**
 * Marks a project source that imports an IDE project (modules, sources, libraries), as opposed to
 * the empty template.
 */
public interface ExternalProjectSource {
}
