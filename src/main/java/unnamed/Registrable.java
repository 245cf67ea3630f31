package unnamed;

/**
 * Registry of class path elements keyed by their canonical path, so one place on disk is one
 * element in the project.
 */
public interface Registrable {
  /**
   * Two paths to the same place on disk must give the same key.
   */
  SourceFolderNode getClasspathElementByKey(PathElement key);

  void putClasspathElement(PathElement key, SourceFolderNode element);

  void removeClasspathElement(PathElement key);
}
