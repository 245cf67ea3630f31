/*
 * Keeps an ordered set of model nodes, changes it through the nodes' change actions, and saves it
 * as path strings under a named XML element. Loading resolves each saved path against the tree
 * root and adds matches straight to the set, without change actions.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class TrackedItemList implements XmlPersistable {
  private BeeModelImpl tree;
  /**
   * Insertion-ordered, so items are written in the order they were added or read, and each node
   * appears at most once.
   */
  private Set items = new LinkedHashSet();
  private String elementName;

  public TrackedItemList(BeeModelImpl tree, String elementName) {
    this.tree = tree;
    this.elementName = elementName;
  }

  public void addItem(final DependencyNode item, ModelChangeEvent objectModelChange) {
    // Adding an item already present returns early, so no change action runs with the event.
    if (items.contains(item)) return;
    item.execute(new ModelElement.ChangeAction() {
      public void run() {
        items.add(item);
      }
    }, objectModelChange);
  }

  public void removeItem(final DependencyNode item, ModelChangeEvent objectModelChange) {
    if (!items.contains(item)) return;
    item.execute(new ModelElement.ChangeAction() {
      public void run() {
        items.remove(item);
      }
    }, objectModelChange);
  }

  public boolean contains(DependencyNode item) {
    return items.contains(item);
  }

  public DependencyNode resolveItem(DependencyNode item) {
    // Returns what ElementUtils.findAncestor finds for item, with membership in this set as the
    // test.
    return (DependencyNode)ElementUtils.findAncestor(item, new ElementPredicate() {
      public boolean matches(ModelElement node) {
        return items.contains(node);
      }
    }, false);
  }

  public void write(Element element2) throws WriteError {
    // An empty set writes no element at all.
    if (items.size() > 0) {
      final Element childElement = new Element(elementName);
      element2.addContent(childElement);

      for (Iterator iter = items.iterator(); iter.hasNext();) {
        DependencyNode libPack = (DependencyNode)iter.next();
        Element itemElement = new Element("element");
        itemElement.setAttribute("path", libPack.getTrackablePath().asString());
        childElement.addContent(itemElement);
      }
    }
  }

  public void read(Element element2) throws ReadError {
    Element childElement = tree.findOrCreateChild(element2, elementName);

    List children = tree.findOrCreateChildren(childElement, "element");
    for (int i = 0; i < children.size(); i++) {
      Element itemElement = (Element)children.get(i);
      String path = itemElement.getAttributeValue("path");
      // Entries without a path attribute are skipped; items already in the set stay, since read
      // never clears it.
      if (path == null) continue;
      addItemByPath(path);
    }
  }

  private void addItemByPath(String path) {
    TrackableNode item = TrackablePath.resolve(tree.getRoot(), path);
    // Paths that no longer resolve are dropped silently.
    if (item == null) return;
    items.add(item);
  }
}
