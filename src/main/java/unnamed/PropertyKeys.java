package unnamed;

/**
 * Keys of the properties a tree node shows in its tooltip.
 */
public interface PropertyKeys {
  /**
   * Key of the description property shown in a node's tooltip.
   */
  String DESCRIPTION_KEY = "description";
}
