package unnamed;

/**
 * Marks a project source whose IDE keeps global settings (JDKs, global libraries) next to the
 * project, as IDEA does.
 */
public interface GlobalProjectSource {
}
