package unnamed;

/**
 * Marks a model element that is stored as a tag of the project file.
 */
public interface Tagged {
}
