package unnamed;

/**
 * An action that is performed within a {@link FrameContext} and hands its work
 * to the {@link DataNode} that the context provides for {@link #getDataKey()}.
 */
public abstract class ContextAction extends ActionBase.Default implements ActionBase
{
    public ContextAction(String name, String text)
    {
        super(name, text);
    }

    public ContextAction(String name, String text, String icon)
    {
        super(name, text, icon);
    }

    /**
     * Configures the frame context and - if possible - renders the context. When
     * the context provides data, the data is realised, by invoking
     * {@link DataNode#renderContent(FrameContext)} to finish the duty of this
     * action.
     *
     * @param c the context.
     */
    public final void updatePresentation(FrameContext c)
    {
        this.configure(c);

        DataNode node = findHandler(c);

        if (node != null)
        {
            node.renderContent(c);
        }
    }

    /**
     * Configures the frame context with this action's name and text, and sets
     * the icon if there is one.
     *
     * @param c the frame context.
     */
    private void configure(FrameContext c)
    {
        c.setPresentation(false, name, text);

        if (icon != null)
        {
            c.setIcon(icon);
        }
    }

    private DataNode findHandler(FrameContext c)
    {
        return (DataNode) c.getData(getDataKey());
    }

    public abstract ValueHolder getDataKey();

    /**
     * Unlike updatePresentation, throws NullPointerException when the context has no data for the key.
     */
    public final void perform(FrameContext c)
    {
        findHandler(c).renderDetails(c);
    }
}
