package unnamed;

/**
 * A toggle of the library view of the bee trees.
 */
public interface LibraryRendering extends ToggleAction {
}
