/*
 * Base for actions on the build project of the active desk frame. The update step enables the
 * action only when that frame has a project, sets the action's name and description, and then lets
 * subclasses refine it through onUpdate. The perform step hands the project and the ModuleHelpers
 * found in the frame's project to performAction. setStatus writes text to the active frame's
 * status bar through the event thread.
 */
package unnamed;

import com.weldenex.build.ui.content.BuildDeskFrame;

public abstract class BuildDeskAction extends BuildDeskAppFrame {
  private ProjectOpener projectRef;
  private Project actionContext;

  public BuildDeskAction(ProjectOpener projectRef, Project project) {
    super("");
    this.projectRef = projectRef;
    this.actionContext = project;
  }

  public ProjectOpener getProjectRef() {
    return projectRef;
  }

  public Project getActionContext() {
    return actionContext;
  }

  @Override
  public final void update(FrameContext frameContext) {
    BuildProject project = getProjectOf(frameContext);

    frameContext.setPresentation(project != null, getActionName(), getDescription());
    // onUpdate runs only for an enabled action, so subclasses can rely on a non-null project
    // there.
    if (frameContext.isEnabled()) {
      onUpdate(project, frameContext);
    }
  }

  public void onUpdate(BuildProject project, FrameContext frameContext) {
  }

  public final void perform(FrameContext frameContext) {
    performAction(getProjectOf(frameContext),
                  (ModuleHelpers) frameContext.getProject().find(ModuleHelpers.class, false));
  }

  private BuildProject getProjectOf(FrameContext frameContext) {
    // The project always comes from the focused desk frame at the moment of the call, not from the
    // project passed to the constructor.
    return ((BuildDeskFrame) getDesk(frameContext).getActiveFrame()).getProject();
  }

  public abstract void performAction(BuildProject buildProject, ModuleHelpers helpers);

  public abstract String getActionName();

  public abstract String getDescription();

  public void setStatus(ModuleHelpers helpers, final String text) {
    WorkbenchWindow appFrame = DispatchContext.forProject(helpers.getRoot()).getActiveFrame();
    // With no active frame, the status text is dropped.
    if (appFrame != null) {
      final TextSettable statusBar = appFrame.getStatusBar();
      EdtUtils.runOnEdtOrWait(new Runnable() {
        public void run() {
          statusBar.setText(text);
        }
      }, false);
    }
  }
}
