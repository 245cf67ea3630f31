/*
 * Import step that runs after a project is loaded. It looks for NetBeans global references that
 * could not be resolved and, if there are any, shows a dialog. The dialog asks the user to point
 * at the NetBeans config directory or to skip. When nothing is unresolved it returns without
 * showing anything.
 */
package unnamed;

import java.util.ArrayList;

public class NetBeansGlobalsChecker extends NetBeansImportAction
{
    public NetBeansGlobalsChecker(AppContainer project)
    {
        super(project);
    }

    @Override
    public void prepareProject(final BuildProject loadedPrj, ProjectWindow wnd)
    {
        ProjectSource.UnresolvedGlobals unresolved = findUnresolvedGlobals(loadedPrj);
        if (unresolved.isEmpty())
            return;

        // The owner window comes from the action's context and is passed to the dialog along with
        // the host owner.
        OwnerWindow owner = (OwnerWindow)getContext().find(OwnerWindow.class, false);

        NetBeansConfigPage confirmation = new NetBeansConfigPage(
            getContext(),
            loadedPrj.getHost().getOwner(),
            owner,
            "OK", "&Skip For Now",
            "This project refers to some NetBeans's global data. In order to build successfully,\n" +
            "please, point to the NetBeans config directory\n\n" +
            "You are free to do it later on the \"Settings\" page",
            GlobalsDialogs.buildMessage(new ArrayList(), unresolved));

        GlobalsDialogs.showQuestion(wnd, confirmation, this);
    }
}
