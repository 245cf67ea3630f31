package unnamed;

/**
 * Keys of the detail texts a tree node shows after its name.
 */
public interface NodeAttributes {
  /**
   * Key of the detail text shown after a node's name.
   */
  String DETAILS = "details";
}
