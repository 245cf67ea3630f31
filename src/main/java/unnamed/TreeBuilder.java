package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What a drag of bee tree nodes carries: the source roots of the modules, module groups and source
 * roots selected, to be put into a jar of the layout.
 */
public class TreeBuilder {
  /**
   * A bee tree node whose elements a drag takes.
   */
  public interface IsMe {
  }

  /**
   * The source roots of the selected nodes that are IsMe nodes, each once and in selection order;
   * the other nodes are left out of the drag.
   */
  public static ItemPartition createTree(List nodes) {
    // LinkedHashSet keeps each root once, in first-seen order. A root selected directly and again
    // through its module is dragged only once.
    Set roots = new LinkedHashSet();
    List matching = new ArrayList();
    List others = new ArrayList();
    for (int i = 0; i < nodes.size(); i++) {
      // Every selected item must be a ModelNode; anything else fails this cast with
      // ClassCastException.
      ModelNode node = (ModelNode) nodes.get(i);
      // Both checks are needed: IsMe marks the node, and getBeeElements comes from
      // AbstractTreeNode.
      if (node instanceof IsMe && node instanceof AbstractTreeNode) {
        matching.add(node);
        List elements = ((AbstractTreeNode) node).getBeeElements();
        for (int j = 0; j < elements.size(); j++) {
          Object element = elements.get(j);
          // Elements that are neither a SourceRoot nor a Module add nothing.
          if (element instanceof SourceRoot) roots.add(element);
          else if (element instanceof Module) roots.addAll(((Module) element).getSourceRoots(false));
        }
      } else {
        others.add(node);
      }
    }
    // An empty selection still yields a drag, with an empty root array and both lists empty.
    return new ItemPartition(new DragEvent(DropAction.COPY, new TypedArray(roots, SourceRoot.class)), matching, others);
  }
}
