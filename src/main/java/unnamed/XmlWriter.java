package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jdom.Element;

/**
 * Collects child elements with their positions and writes them in position order, so a model
 * saves its children in the order they were read. Equal positions keep the order of addition.
 */
public class XmlWriter {
  private final List entries = new ArrayList();

  /**
   * Adds an element at the position the item has in the given order.
   */
  public void writeElement(Element element, Object item, ObjectList order) {
    addAt(element, order.indexOf(item));
  }

  public void addAt(Element element, int index) {
    entries.add(new Object[] {element, new Integer(index)});
  }

  public void writeTo(Element parent) {
    // Sorts a copy, so entries keeps addition order.
    List sorted = new ArrayList(entries);
    // Collections.sort is stable, so equal positions keep addition order: (a,2),(b,0),(c,2) are
    // written b, a, c.
    Collections.sort(sorted, new Comparator() {
      public int compare(Object a, Object b) {
        return ((Integer) ((Object[]) a)[1]).compareTo((Integer) ((Object[]) b)[1]);
      }
    });
    for (int i = 0; i < sorted.size(); i++) {
      parent.addContent((Element) ((Object[]) sorted.get(i))[0]);
    }
  }
}
