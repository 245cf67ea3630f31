package unnamed;

import java.util.List;

/**
 * The installation layout tree's node of a library placed in a folder; the inspector shows the
 * library it refers to.
 */
public class LibraryRefNode extends ContextNode {
  public LibraryRefNode(ModelNode parent, ScopedNode fly, Node node) {
    super(parent, fly, node);
  }

  public List computeChildren() {
    // Always childless; the library's contents are not shown under it.
    return emptyList;
  }
}
