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
}
