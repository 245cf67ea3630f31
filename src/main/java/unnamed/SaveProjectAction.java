/*
 * Saves one project: it opens a window titled Saving Project, passes the project in a one-element
 * array to ModuleHelpers.save, and leaves the window open until save calls back.
 */
package unnamed;

public class SaveProjectAction extends BuildDeskAction {

  public SaveProjectAction(ProjectOpener pd, Project project) {
    super(pd, project);
  }

  @Override
  public void performAction(BuildProject project, ModuleHelpers mh) {
    final ProjectWindow window = getActionContext().createWindow("Saving Project");

    window.show();

    // Both callbacks dispose the window, so it closes whichever one save invokes.
    mh.save(new BuildProject[] {project}, new Runnable() {

      public void run() {
        window.dispose();
      }
    }, new Runnable() {

      public void run() {
        window.dispose();
      }
    }, false, true, false, window, null);
  }

  @Override
  public void onUpdate(BuildProject project, FrameContext actionContext) {
  }

  @Override
  public String getActionName() {
    return "Save";
  }

  @Override
  public String getDescription() {
    return "Saves currently open project";
  }
}
