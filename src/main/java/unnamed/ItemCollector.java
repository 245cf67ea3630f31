/*
 * Gathers every item a NodeTraverser reports from the given roots by acting as its processor and
 * appending each onAdded item; removals are ignored. collectNames runs the same walk and maps the
 * items to their values.
 */
package unnamed;

import java.util.ArrayList;

public class ItemCollector implements ModuleListener {
  private ArrayList items = new ArrayList();
  private NodeTraverser walker = new NodeTraverser();

  public void onAdded(final Vertex item) {
    assert item != null;
    this.items.add(item);
  }

  public void onRemoved(Vertex item) {

  }

  public ArrayList collectItems(ArrayList rootItems) {
    assert rootItems != null;
    items.clear();
    walker.setProcessor(this);
    walker.traverse(rootItems);

    // The returned list is the collector's own and is cleared by the next collect call, so copy it
    // to keep the results.
    return items;
  }

  public ArrayList collectNames(ArrayList rootItems) {
    assert rootItems != null;

    collectItems(rootItems);

    ArrayList names = new ArrayList(items.size());

    for (int i = 0; i < items.size(); i++) {
      Vertex item = (Vertex)items.get(i);
      names.add(item.getValue());
    }

    return names;
  }


  public final void addVisitor(final ItemResolver resolver) {
    assert resolver != null;
    walker.setGraph(resolver);
  }
}
