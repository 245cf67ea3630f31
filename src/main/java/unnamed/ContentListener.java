package unnamed;

/**
 * A container whose items can be removed. canAccept uses this to take an item out of its previous
 * container.
 */
public interface ContentListener extends Node {
        void removeItem(ChildNode item);
        void removeAll();

        /** An item that already names this container as its own is put back into it. */
        void onItemAdded(ChildNode item);
}
