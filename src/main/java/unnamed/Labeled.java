package unnamed;

/**
 * Element that exposes a display label.
 */
public interface Labeled extends ViewRegistry, Describable {

  /**
   * Returns element's label.
   */
  String getLabel();

}
