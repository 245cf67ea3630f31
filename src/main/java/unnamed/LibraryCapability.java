package unnamed;

/**
 * Marks a bee tree node that shows a module using a library: the library view hides these while
 * its dependent modules are not shown.
 */
public interface LibraryCapability {
}
