package unnamed;

/**
 * A container whose items can be removed. canAccept uses this to take an item out of its previous
 * container.
 */
public interface ContentListener extends Node {
        void removeItem(ChildNode item);
        void removeAll();
}
