package unnamed;

/**
 * Tree item that always has a parent item and a descriptor.
 */
public abstract class ChildItem extends TreeItem {

   public ChildItem (TreeItem parentItem, Object descriptor) {
      super (parentItem, descriptor);
   }

}
