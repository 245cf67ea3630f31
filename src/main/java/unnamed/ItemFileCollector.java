/*
 * A resolver that gives an item's own children as its successors.
 */
package unnamed;

import java.util.ArrayList;

public class ItemFileCollector implements ItemResolver {
  public ArrayList resolve(Vertex item) {
    return item.getChildren();
  }
}
