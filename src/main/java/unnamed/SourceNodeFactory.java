package unnamed;

/**
 * Makes the installation layout tree's node for a layout node: a folder lists its nodes, a jar or
 * jar box shows its contents, a copied file or folder lists the files it copies, and a library
 * placed in a folder is a leaf.
 */
public class SourceNodeFactory {
  public static ModelNode create(ModelNode parent, ScopedNode fly, Node node) {
    // The checks run in this order, so a folder is never treated as a model; anything left over
    // must be a PathContext.
    if (node.isFolder()) return new ModuleNodeList(parent, fly, node.getFolder());
    if (node instanceof ProjectModel) return new JarNode(parent, fly, (ProjectModel) node, false);
    if (node.isPathReference()) return new LibraryRefNode(parent, fly, node);
    return new FileTreeChildren(parent, fly, (PathContext) node);
  }
}
