/*
 * Reloads the open project by asking ProjectOpener to check the helper's root and the project for
 * external changes, with the two flags fixed at false and true.
 */
package unnamed;

public class ReloadProjectAction extends BuildDeskAction {
    public ReloadProjectAction(ProjectOpener opener, Project project) {
        super(opener, project);
    }

    @Override
    public void performAction(BuildProject project, ModuleHelpers projectHelper) {
        ProjectOpener.checkForExternalChanges(projectHelper.getRoot(), project, false, true);
    }

    @Override
    public String getActionName() {
        return "Reload";
    }

    @Override
    public String getDescription() {
        return "Reload project";
    }
}
