package unnamed;

/**
 * Something shown that can fill its presentation again from what it shows; true when it did.
 */
public interface Refreshable {
  /**
   * Returns false when the presentation was not filled again.
   */
  boolean refresh();
}
