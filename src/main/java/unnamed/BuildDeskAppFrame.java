/*
 * Abstract application frame whose constructors pass their arguments straight to
 * ActionBase.DefaultAppFrame. It adds one final helper that reaches the RootContent of the desk's
 * active frame.
 */
package unnamed;

import com.weldenex.build.ui.content.BuildDeskFrame;
import com.weldenex.build.ui.content.RootContent;

public abstract class BuildDeskAppFrame extends ActionBase.DefaultAppFrame
{
    public BuildDeskAppFrame(String title)
    {
        super(title);
    }

    public BuildDeskAppFrame(String title, String targetNodeNewName)
    {
        super(title, targetNodeNewName);
    }

    public BuildDeskAppFrame(String title, String targetNodeNewName, String recoveryId)
    {
        super(title, targetNodeNewName, recoveryId);
    }

    public BuildDeskAppFrame(String title, String targetNodeNewName, String recoveryId, boolean shownAsActionBased)
    {
        super(title, targetNodeNewName, recoveryId, shownAsActionBased);
    }


    /**
     * Casts the desk's active frame to BuildDeskFrame, so an active frame of any other type raises
     * ClassCastException here.
     */
    public final RootContent getRootContent(FrameContext ui)
    {
        return ((BuildDeskFrame)getDesk(ui).getActiveFrame()).getRootContent();
    }
}
