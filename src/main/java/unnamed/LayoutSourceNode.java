package unnamed;

/**
 * A bee tree node of a module, whose source roots are what it can put into the layout.
 */
public interface LayoutSourceNode {
  /**
   * The module whose source roots this node offers to the layout.
   */
  Module getLayout();
}
