/*
 * Tree node that wraps a single ChildNode. It takes its presentation and icons from that element,
 * refreshes its text and problems through DiagnosticNode, deletes itself by removing the element
 * from the owning jar node, and reports the element as its only child. collectElements turns a
 * selection of DeletableNodes into an ItemPartition holding a move drag event over the collected
 * children, together with the nodes that had no children.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JarItemNode extends DeletableNode {
  private ChildNode element;

  public JarItemNode(ModelNode treeContext, ProjectModel model, ChildNode element) {
    // UserObject keeps the model and the element as a pair, which serves as this node's user
    // object.
    super(treeContext, model, new UserObject(model, element));
    this.element = element;
    
    setPresentation(this.element.getPresentation());
    setIcons(this.element.getPresentation().getIcon(),
        this.element.getPresentation().getSelectedIcon());
  }

  /**
   * Shows the element's name, icon and problems.
   */
  @Override
  public boolean refresh() {
    DiagnosticNode.writePresentation(this, element, true, false);
    return true;
  }

  @Override
  public List getTreeChildren() {
    return childList;
  }

  @Override
  public void deleteNode() {
    getNode().asJar().removeNode(element);
  }

  @Override
  public ChildNode[] getChildren() {
    return new ChildNode[] {element};
  }

  public final static class UserObject extends ObjectHolder.Impl {
    public UserObject(ProjectModel parent, ChildNode element) {
      // Index 1 holds the element, which getPresentation reads back.
      super(new Object[]{parent, element});
    }

    public ChildNode getPresentation() {
      return (ChildNode) getObjects()[1];
    }
  }

  @Override
  public boolean isFolder() {
    return true;
  }

  @Override
  public ItemPartition filterItems(List items) {
    return collectElements(items);
  }

  /**
   * The class of the first child of the first node that has children becomes the filter. That
   * child is always kept, and later children are kept only if they are instances of that class;
   * nodes with no children go to the second set. Example: node A with [FooChild, BarChild] and
   * node B with no children gives clazz FooChild, keeps BarChild only if it is a FooChild, and
   * puts B in the second set.
   */
  public static ItemPartition collectElements(List list) {
    // LinkedHashSet keeps the selection order and keeps only one copy of a child that appears
    // under two nodes.
    Set elements = new LinkedHashSet();
    Set viruses = new HashSet();
    Class clazz = null;

    int startIndex;
    for(int i = 0; i < list.size(); ++i) {
      DeletableNode tn = (DeletableNode)list.get(i);
      ChildNode[] nodes = tn.getChildren();
      if (nodes.length == 0) {
        viruses.add(tn);
      } else {
        startIndex = 0;
        if (clazz == null) {
          clazz = nodes[0].getClass();
          elements.add(nodes[0]);
          startIndex = 1;
        }

        for(int k = startIndex; k < nodes.length; ++k) {
          ChildNode node = nodes[k];
          if (clazz.isAssignableFrom(node.getClass())) {
            elements.add(node);
          }
        }
      }
    }

    // If the list is empty or holds only childless nodes, no class was found, so the typed array
    // falls back to ChildNode.
    if (clazz == null) {
      clazz = ChildNode.class;
    }

    return new ItemPartition(new DragEvent(DropAction.MOVE, new TypedArray(elements, clazz)), elements, viruses);
  }

  public ChildNode getPresentation() {
    return element;
  }

}
