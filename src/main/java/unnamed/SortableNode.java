package unnamed;

/**
 * A tree node that sorts by its order: lower first.
 */
public interface SortableNode {
  /**
   * Lower values come first; equal values are not ordered by this.
   */
  int getSortOrder();
}
