package unnamed;

/**
 * Tree item that always has a parent item and a descriptor.
 */
public abstract class ChildItem extends ModelNode {

   public ChildItem (ModelNode parentItem, Object descriptor) {
      super (parentItem, descriptor);
   }

}
