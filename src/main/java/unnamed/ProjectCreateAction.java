/*
 * Creates and opens a new project. perform asks the subclass for a BuildProfile and shows the
 * import panel for it. Once the panel is ready, a write action shows a progress window, builds the
 * model through createProjectImpl and schedules the opener's creation task for it. An import
 * failure hides the progress window and shows an error dialog; the window is disposed on every
 * path.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

public abstract class ProjectCreateAction extends BuildDeskAppFrame implements AwtActions.Awt {
  public OwnerWindow model;
  private ProjectOpener sourceHolder;
  private Project project;

  public ProjectCreateAction(OwnerWindow model, ProjectOpener sourceHolder, Project project) {
    super("");
    this.model = model;
    this.sourceHolder = sourceHolder;
    this.project = project;
  }

  public abstract BuildProfile getCreationParams(AppContainer project);

  public final void perform(FrameContext frameContext) {
    createAndOpen(frameContext, getCreationParams(frameContext.getProject()));
  }

  public void createAndOpen(final FrameContext frameContext, final BuildProfile profile) {
    // Creation is deferred until the panel reports ready through runWhenReady.
    new BuildDeskImportPanel(frameContext.getProject(), model, profile, false).runWhenReady(new Runnable() {
    public void run() {
        createProject(frameContext, profile);
      }
    });
  }

  public final void createProject(FrameContext frameContext, BuildProfile profile) {
    doCreate(frameContext.getProject(), profile, frameContext);
  }

  public final void doCreate(final AppContainer ctx, final BuildProfile profile, FrameContext frame) {
    // The progress window is created before the write action and only shown once it runs.
    final ProjectWindow progress = project.createWindow("Creating New Project");
    new WriteAction(ctx) { @Override public void run() {
      try {
        progress.show();
        ConfiguredSource source = profile.createRunner();
        BeeModel created = createProjectImpl(progress, ctx, source);
        // The opener's task is scheduled, not run here, so this write action ends before the
        // project opens.
        getSourceHolder(ProjectCreateAction.this).createProject(created, profile, progress).schedule();
      }
      catch (CannotImportProjectException e) {
        // The return in this catch still passes through finally, so the window is disposed after
        // the error dialog.
        progress.hide();
        MessageDialogs.showError(ctx, "Cannot Create Project", e.getMessage());
        return;
      }
      finally {
        // On success the progress window is disposed right after the opener's task is scheduled.
        progress.dispose();
      }
    }
    }.schedule();
  }

  public abstract BeeModel createProjectImpl(ProjectWindow progress, AppContainer ctx, ConfiguredSource source) throws CannotImportProjectException;

  public static ProjectOpener getSourceHolder(ProjectCreateAction action) {
    return action.sourceHolder;
  }
}
