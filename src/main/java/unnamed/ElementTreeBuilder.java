/*
 * Collects every element under the root, grouping each into a priority list under its parent
 * element and ranked by its index in the given order. It then calls accept with this visitor on
 * the root and each descendant in depth-first pre-order, parents before children and siblings in
 * rank order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementTreeBuilder extends TypeDispatchVisitor {

  private Map childrenByParent = new HashMap();

  public ElementTreeBuilder(final KeymapContext root, final ObjectList order, boolean allowIncomplete) {
    root.accept(new TypeDispatchVisitor() {
      public void visitElement(KeymapContext item) {
        // An element whose parent is not a KeymapContext gets no entry, so it is reached later
        // only if it is the root.
        if (!(item.getParentElement() instanceof KeymapContext))
          return;
        KeymapContext parent = (KeymapContext)item.getParentElement();
        PriorityList list = (PriorityList)getChildrenByParent(ElementTreeBuilder.this).get(parent);
        if (list == null) {
          list = new PriorityList(KeymapContext.class);
          getChildrenByParent(ElementTreeBuilder.this).put(parent, list);
        }
        list.add(item, order.indexOf(item));
      }
    }, allowIncomplete);

    // now we have child-parent links; visit the subtree of each element in the collected order
    final List children = collectSubtree(root, new ArrayList());
    for (int i = 0; i < children.size(); i++) {
      KeymapContext element = (KeymapContext)children.get(i);
      element.accept(this, false);
    }
  }

  /**
   * Appends the item, then recursively each child's subtree in sorted order; for root R with child
   * A (whose child is C) ranked before child B, the result is R, A, C, B.
   */
  private List collectSubtree(final KeymapContext item, final List res) {
    res.add(item);
    PriorityList children = (PriorityList)childrenByParent.get(item);
    if (children == null)
      return res;
    KeymapContext[] sorted = (KeymapContext[])children.getSorted();
    for (int i = 0; i < sorted.length; i++)
      collectSubtree(sorted[i], res);
    return res;
  }

  public static Map getChildrenByParent(ElementTreeBuilder elementTreeBuilder) {
    return elementTreeBuilder.childrenByParent;
  }
}
