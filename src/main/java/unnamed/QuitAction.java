/*
 * A frame action labelled "Quit" that is enabled only when the look and feel is not native.
 * Performing it calls helper.setVisibleStates(true, true).
 */
package unnamed;

public class QuitAction extends BuildDeskAppFrame
{
    private ModuleHelpers helper;

    public QuitAction(ModuleHelpers helper)
    {
        super("Quit", "Save all data and quit BuildDesk");
        this.helper = helper;
    }

    @Override
    public void update(FrameContext context)
    {
        super.update(context);
        context.setEnabled(!Theme.LaF.isNative());
    }

    public void perform(FrameContext context)
    {
        this.helper.setVisibleStates(
            true,
            true);
    }
}
