package unnamed;

import java.util.ArrayList;

/**
 * Resolves a node to its children
 *
 */
public class ChildrenProvider implements ItemResolver {

  /**
   * Returns the node's own list as given, without copying it.
   */
  public ArrayList resolve(Vertex node) {
    return node.getChildren();
  }

}
