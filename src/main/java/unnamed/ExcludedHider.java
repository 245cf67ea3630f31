package unnamed;

import java.util.List;

/**
 * Hiding of bee elements excluded from the layout or from compilation.
 */
public class ExcludedHider {
  /**
   * Shows a bee tree node unless every element it stands for is excluded; nodes standing for no
   * element stay.
   */
  public static class Filter implements NodeFilter {
    public boolean accepts(ModelNode node) {
      // Nodes of other types are never hidden.
      if (!(node instanceof AbstractTreeNode)) return true;
      List elements = ((AbstractTreeNode) node).getBeeElements();
      if (elements.isEmpty()) return true;
      for (int i = 0; i < elements.size(); i++) {
        Object element = elements.get(i);
        // A single element that is not a KeymapContext, or that is free, keeps the node visible.
        if (!(element instanceof KeymapContext) || ((KeymapContext) element).isFree(false)) return true;
      }
      return false;
    }
  }
}
