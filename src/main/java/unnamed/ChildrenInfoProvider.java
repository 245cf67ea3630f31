package unnamed;

/**
 * Something that names its children for trackable paths.
 */
public interface ChildrenInfoProvider {
  /**
   * Gives the names of this node's children for building trackable paths.
   */
  ChildrenInfo getChildrenInfo();
}
