package unnamed;

/**
 * The kind of project a BuildProfile imports, as its file chooser shows it.
 */
public interface ProjectType extends IconProvider {
}
