package unnamed;

/**
 * The action that clears the workspace.
 */
public class ClearAction extends ActionBase.DefaultAppFrame
{
	private Resolver workspace;

	private MessagesPopup messages;

	public ClearAction(Resolver workspace, MessagesPopup messages)
	{
		super("Clear");
		this.workspace = workspace;
		this.messages = messages;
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
	 * Resets the workspace and reloads the Messages popup.
	 */
	public void perform(FrameContext c)
	{
		// Runs on the event thread; the popup is reloaded only after the workspace reset.
		EdtUtils.runOnEdtOrWait(new Runnable()
		{
			public void run()
			{
				workspace.reset();
				messages.reload();
			}
		}, false);
	}
}
