package unnamed;

/**
 * An element the section models of the project file attach to: the build project.
 */
public interface ModelParent extends ModelElement {
}
