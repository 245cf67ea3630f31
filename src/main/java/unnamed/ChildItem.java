package unnamed;

import java.util.List;

/**
 * Tree item that always has a parent item and a descriptor.
 */
public abstract class ChildItem extends ModelNode {

   public ChildItem (ModelNode parentItem, Object descriptor) {
      super (parentItem, descriptor);
   }

   /**
    * Child items name their children hook getChildren.
    */
   public List computeChildren() {
      return getChildren();
   }

   public abstract List getChildren();

   /**
    * A root item has no parent.
    */
   public boolean isRoot() {
      return getParent() == null;
   }

}
