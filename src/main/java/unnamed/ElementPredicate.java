package unnamed;

/**
 * A test on model elements, used when searching a parent chain.
 */
public interface ElementPredicate {
  /**
   * True for an element at which the parent-chain search should stop.
   */
  boolean matches(ModelElement element);
}
