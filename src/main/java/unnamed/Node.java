package unnamed;

/**
 * A node of the installation tree: a folder, a jar, a copied file or a library reference.
 */
public interface Node extends FlyProvider, XmlPersistable, LayoutEntry, TargetInclusion {
  /**
   * The name is the last part of getPath.
   */
  String getName();

  NodeTree getParentFolder();

  boolean isFolder();

  NodeTree getFolder();

  boolean isFile();

  boolean isPathReference();

  LibraryNode getPathReference();

  boolean isResolved();

  ProjectModel getModel();

  /** Where the node's contents come from: the jar or box it is in, or its own source for a copy. */
  PathContext getContext();

  /** A jar built by the layout (not a jar box copied as it is). */
  default boolean isJar() {
    // True only for FlyJar instances; other jar-like nodes answer false.
    return this instanceof FlyJar;
  }

  default ProjectModel asJar() {
    return (ProjectModel) this;
  }

  default boolean isCopy() {
    // asCopy casts without checking, so call it only when this is true.
    return this instanceof CopyNode;
  }

  default CopyNode asCopy() {
    return (CopyNode) this;
  }

  default NodeTree asFolder() {
    return getFolder();
  }

  default Node getParent() {
    return getParentFolder();
  }

  /** The folder the node is in. */
  default NodeTree getDirectory() {
    return getParentFolder();
  }

  /**
   * Where the node is in the installation, as the launcher settings name it: "/" for the root
   * folder, else "/" and the names of the folders down to the node, e.g. "/lib/app.jar".
   */
  default String getPath() {
    Node parent = getParent();
    // Only a node with no parent folder is the root, and its path is "/".
    if (parent == null) return "/";
    String dir = parent.getPath();
    // The root's path already ends in "/", so no slash is doubled: "/" and "lib" give "/lib", then
    // "/lib" and "app.jar" give "/lib/app.jar".
    return (dir.endsWith("/") ? dir : dir + "/") + getName();
  }

  /** A folder has content: the nodes under it. */
  default boolean hasContent() {
    return isFolder();
  }

  default NodeTree getContent() {
    return getFolder();
  }

  /** The library a library reference stands for. */
  default LibraryEntry getLibrary() {
    return getPathReference().getLibrary();
  }

  /** The element the inspector edits for a copied file: the node itself. */
  default BuildElement getFileElement() {
    return this;
  }
}
