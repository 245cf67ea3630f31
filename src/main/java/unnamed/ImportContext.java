package unnamed;

/**
 * Where imported libraries and paths go: the location paths are relative to, the library container
 * that takes the libraries (the project's, the global one or a module's) and the factory that
 * makes the path elements.
 */
public class ImportContext {
  private FileLocation project;
  private LibraryContainer libraries;
  private ProjectElementFactory pathFactory;

  /**
   * The three values are kept as given, with no null checks, and each getter returns the instance
   * passed in.
   */
  public ImportContext(FileLocation project, LibraryContainer libraries, ProjectElementFactory pathFactory) {
    this.project = project;
    this.libraries = libraries;
    this.pathFactory = pathFactory;
  }

  public FileLocation getProject() {
    return project;
  }

  public LibraryContainer getLibraries() {
    return libraries;
  }

  public ProjectElementFactory getPathFactory() {
    return pathFactory;
  }
}
