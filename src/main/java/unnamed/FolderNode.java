/*
 * A folder in the layout tree that keeps an ordered list of child nodes. Children are attached
 * through a ChangeAction, either run by execute together with an Added event or run directly. The
 * same list order drives lookup, visiting and XML writing. Reading creates a child per XML element
 * and attaches it before it reads its own content. Name lookup follows the case sensitivity set in
 * EnvironmentFlags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class FolderNode extends BaseNode implements NodeTree {

  /**
   * Insertion order is kept; getChildren, accept, write and findChild all follow it.
   */
  private List children = new ArrayList();

  public FolderNode(FlyChild entry) {
    // Folder built from an entry has an empty name and is attached to that entry.
    super("");
    attachTo(entry);
  }

  public FolderNode(String name) {
    super(name);
  }

  public Node addChild(final Node node) {
    return attachChild(node, true, true);
  }

  /**
   * A node already in the list is returned unchanged. Otherwise, with replace set, the node is
   * first deleted from where it was, then attached here, given this folder's context and appended.
   * fireEvent decides between execute with an Added event and running the action directly with no
   * event.
   */
  private Node attachChild(final Node node, final boolean replace, boolean fireEvent) {
    if (children.contains(node)) {
      assert node.getParentElement() == this;
      return node;
    }

    ModelElement.ChangeAction action = new ModelElement.ChangeAction() {
      public void run() {
        if (replace) {
          node.delete();
        }

        node.attachTo(FolderNode.this);
        ((BaseNode)node).setContext(FolderNode.this.getContext());
        children.add(node);
      }
    };

    if (fireEvent) {
      execute(action, new ModelEvent.Added(this, node));
    }
    else {
      action.run();
    }

    return node;
  }

  /**
   * Removes with no event. A node that is not a child only has its missing parent asserted.
   */
  public void removeFileChild(final FlyProvider node) {
    if (children.contains(node)) {
      assert node.getParentElement() == this;
      children.remove(node);
      node.detach();
    }
    else {
      assert node.getParentElement() == null : "Wrong parent for file=" + node + " this=" + this;
    }
  }

  /**
   * Nodes that are not children are ignored; removal fires a Removed event.
   */
  public void removeChild2(final Node node) {
    if (!children.contains(node)) return;

    execute(new ModelElement.ChangeAction() {
      public void run() {
        children.remove(node);
        node.detach();
      }
    }, new ModelEvent.Removed(this, node));
  }

  /**
   * Moves node into this folder: it leaves its previous parent quietly and is attached without
   * replace or event, and only then are Removed for the old parent and Added for this folder
   * fired.
   */
  public void removeChild(final Node node) {
    final FolderNode originalParent = (FolderNode)node.getParentFolder();
    if (originalParent != null) {
      originalParent.removeFileChild((FlyProvider)node);
    }

    attachChild(node, false, false);

    if (originalParent != null) {
      fireAfterChange(new ModelEvent.Removed(originalParent, node));
    }
    fireAfterChange(new ModelEvent.Added(this, node));
  }

  public final Node[] getChildren() {
    return (Node[])children.toArray(new Node[children.size()]);
  }

  /**
   * First match in child order, or null when nothing matches.
   */
  public Node findChild(final String filename) {
    final Node[] found = findChildren(filename);
    return found.length > 0 ? found[0] : null;
  }

  public Node[] findChildren(final String filename) {
    final List foundFiles = new ArrayList();

    for (int i = 0; i < children.size(); i++) {
      final Node file = (Node)children.get(i);
      if (EnvironmentFlags.caseSensitiveFileNames) {
        if (file.getName().equals(filename)) {
          foundFiles.add(file);
        }
      }
      else {
        if (file.getName().equalsIgnoreCase(filename)) {
          foundFiles.add(file);
        }
      }
    }
    return (Node[])foundFiles.toArray(new Node[foundFiles.size()]);
  }


  @Override
  public void accept(TreeVisitor visitor, final boolean filter) {
    // Pre-order: the folder is visited before its children, in list order.
    visitor.visitFolder(this);
    for (int i = 0; i < children.size(); i++) {
      ((BaseNode)children.get(i)).accept(visitor, filter);
    }
  }

  @Override
  public void write(final Element folderElement) throws XmlPersistable.WriteError {
    final Element element = addNamedElement(folderElement, "folder", getName());
    final Node[] nodes = getChildren();
    for (int i = 0; i < nodes.length; i++) {
      final Node file = nodes[i];
      file.write(element);
    }
  }

  @Override
  public void readContent(final Element root) throws XmlPersistable.ReadError {
    final List elements = root.getChildren();
    for (int i = 0; i < elements.size(); i++) {
      final Element element = (Element)elements.get(i);
      final Node file = createNode(this, element);
      // Elements that createNode returns null for are skipped.
      if (file != null) {
        addChild(file);
        file.read(element);
      }
    }
  }

  @Override
  public ChildrenInfo getChildrenInfo() {
    return TrackablePath.createChildrenInfo(children, "file");
  }

  @Override
  public IconSource createPresentation() {
    return new IconSource.Impl("/nodes/folderOpen.png", "/nodes/folderClosed.png") {
      public String getText(boolean index) {
        return FolderNode.this.getDisplayText(index);
      }
    };
  }
}
