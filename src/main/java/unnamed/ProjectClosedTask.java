package unnamed;

/**
 * Closes a project once its files are saved, then runs what was to follow the close.
 */
public class ProjectClosedTask extends WriteAction {
  private final ProjectOpener opener;
  private final BuildProject project;
  private final Runnable callback;

  public ProjectClosedTask(ProjectOpener opener, BuildProject project, Runnable callback) {
    super(project);
    this.opener = opener;
    this.project = project;
    this.callback = callback;
  }

  public void run() {
    opener.closeProject(project);
    if (callback != null) {
      callback.run();
    }
  }
}
