/*
 * Splits a list of model nodes into those of a given class and the rest, optionally alongside a
 * drag event, and returns each group as a ModelNode array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class ItemPartition {

  private DragEvent model;
  /**
   * These are empty sets by default, which is what the constructor that takes only a drag event
   * leaves in place.
   */
  private Collection matching = new HashSet();
  private Collection others = new HashSet();

  public ItemPartition(DragEvent model) {
    this.model = model;
  }

  public ItemPartition(Collection matching, Collection others) {
    this.matching = matching;
    this.others = others;
  }

  public ItemPartition(DragEvent model, Collection matching, Collection others) {
    this.model = model;
    this.matching = matching;
    this.others = others;
  }

  public DragEvent getModel() {
    return model;
  }

  public void setModel(DragEvent model) {
    this.model = model;
  }

  public ModelNode[] getOthers() {
    // Copies into a new array; every element must be a ModelNode, or toArray throws
    // ArrayStoreException.
    return (ModelNode[])others.toArray(new ModelNode[others.size()]);
  }

  public ModelNode[] getMatching() {
    return (ModelNode[])matching.toArray(new ModelNode[matching.size()]);
  }

  /**
   * Each item must be a ModelNode; subclasses of cls also count as matching. The lists passed
   * in keep the input order.
   */
  public static ItemPartition partition(List items, Class cls) {
    final ArrayList others = new ArrayList();
    final ArrayList matching = new ArrayList();
    for (int i = 0; i < items.size(); i++) {
      ModelNode item = (ModelNode)items.get(i);
      // Example: with cls A and items of type A, a subclass of A, and B, the first two go to
      // matching and the B item goes to others.
      if (cls.isAssignableFrom(item.getClass())) {
        matching.add(item);
      }
      else {
        others.add(item);
      }
    }
    return new ItemPartition(matching, others);
  }

}
