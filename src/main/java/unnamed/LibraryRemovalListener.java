package unnamed;

/**
 * Told when a library it refers to is removed from the project.
 */
public interface LibraryRemovalListener {
  /**
   * Called after the entry has already dropped all its listeners.
   */
  void libraryRemoved(ChildNode library);
}
