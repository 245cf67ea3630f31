package unnamed;

/**
 * A model element that can be added to the installation layout.
 */
public interface Addable {
}
