/*
 * Lets a tree ask whether a node may be dragged, which drop kinds are enabled, and update a drop.
 */
package unnamed;

public interface TreeDragHandler {
    ResponseQueue getTree();
    ItemPartition createEventForNewDragging(ModelNode elements);
    boolean isDirectDropEnabled();
    boolean canStartDragging(ModelNode dataNode);
    boolean isInsertDropEnabled();
    void updateDrop(final DropPath path, final DragEvent evt);
}
