package unnamed;

import java.util.List;

public abstract class DeletableNode extends ModelNode
{
	/**
	 * Shared default item with value 0 and the theme's default.
	 */
	public static final DefaultItem DEFAULT_ENTRY = new DefaultItem(0,
			Theme.Defaults.getDefault());

	private Node node;

	public DeletableNode(ModelNode parent, Node node)
	{
		// The node itself is used as the key.
		this(parent, node, node);
	}

	public DeletableNode(ModelNode parent, Node node, Object key)
	{
		super(parent, key);
		this.node = node;
	}

	public final Node getNode()
	{
		return node;
	}

	public boolean isFolder()
	{
		return false;
	}

	public ItemPartition filterItems(List items)
	{
		return null;
	}

	public void deleteNode()
	{
		getNode().delete();
	}

	public boolean isReadOnly()
	{
		return false;
	}

	/**
	 * Always empty; leaf nodes have no children.
	 */
	public ChildNode[] getChildren()
	{
		return new SourceRoot[0];
	}

	/**
	 * True where the tree may rename the node in place.
	 */
	public boolean canRename()
	{
		return false;
	}

	/**
	 * True where the node may start a drag; the nodes dragged come from filterItems.
	 */
	public boolean isDraggable()
	{
		return true;
	}

	/**
	 * Shared empty child list of nodes without children of their own.
	 */
	protected static final List childList = EMPTY_LIST;

	public List computeChildren()
	{
		return getTreeChildren();
	}

	/**
	 * The node's children in the tree; none by default.
	 */
	public List getTreeChildren()
	{
		return childList;
	}
}
