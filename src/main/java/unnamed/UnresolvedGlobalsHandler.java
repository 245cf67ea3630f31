/*
 * Handles a project that refers to unresolved global data. It shows a question over the given
 * frame asking the user to point to the installation home, with OK or Skip For Now. The message is
 * built from the names and the unresolved globals, and this handler goes along with the dialog.
 */
package unnamed;

import java.util.List;

public class UnresolvedGlobalsHandler extends IdeaImporter {
    public UnresolvedGlobalsHandler(AppContainer owner) {
        super(owner);
    }

    @Override
    public void applyImportedModules(ProjectWindow frame, EditorManager em, List names, ProjectSource.UnresolvedGlobals ug) {
        OwnerWindow owner = (OwnerWindow) getContext().find(OwnerWindow.class, false);
        GlobalsDialogs.showQuestion(frame,
                new QuestionDialog(getContext(), em, owner, "OK", "&Skip For Now",
                "This project refers to some IDEA's global data. In order to build successfully,\n" +
                "please, point to the IDEA installation home\n\n" +
                "You are free to do it later on the \"Settings\" page",
                GlobalsDialogs.buildMessage(names, ug)), this);
    }
}
