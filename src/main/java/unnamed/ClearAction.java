package unnamed;

/**
 * The action that clears the workspace.
 */
public class ClearAction extends ActionBase.DefaultAppFrame
{
	private Resolver workspace;

	private MessagesPopup tree;

	public ClearAction(Resolver workspace, MessagesPopup tree)
	{
		super("Clear");
		this.workspace = workspace;
		this.tree = tree;
	}

	/**
	 * Sets the remove icon.
	 */
	@Override
	public void update(FrameContext c)
	{
		c.setIcon("/general/remove.png");
	}

	/**
	 * Resets the workspace and reloads the tree model.
	 */
	public void perform(FrameContext c)
	{
		// Runs on the event thread; the tree is reloaded only after the workspace reset.
		EdtUtils.runOnEdtOrWait(new Runnable()
		{
			public void run()
			{
				workspace.reset();
				tree.reload();
			}
		}, false);
	}
}
