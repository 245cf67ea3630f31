package unnamed;

/**
 * A node of the installation tree: a folder, a jar, a copied file or a library reference.
 */
public interface Node extends FlyProvider, XmlPersistable {
  String getName();

  NodeTree getParentFolder();

  boolean isFolder();

  NodeTree getFolder();

  boolean isFile();

  boolean isPathReference();

  LibraryNode getPathReference();

  boolean isResolved();

  ProjectModel getModel();
}
