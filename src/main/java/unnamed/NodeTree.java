package unnamed;

/**
 * Tree node whose children can be looked up by name; findChildren returns every match.
 */
public interface NodeTree extends Node
{
    public Node[] getChildren();

    public Node addChild(Node child);

    public Node findChild(String childName);

    public void removeChild(Node child);

    public Node[] findChildren(String childName);

    /**
     * Moves the node here from its folder; FolderNode's removeChild does the move.
     */
    public default void moveChild(Node child) {
        removeChild(child);
    }

    public default Node[] getNodes() {
        return getChildren();
    }
}
