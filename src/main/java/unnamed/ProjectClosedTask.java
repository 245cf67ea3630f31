package unnamed;

/**
 * Closes a project once its files are saved, then runs what was to follow the close; on the event
 * thread, where its frame is disposed.
 */
public class ProjectClosedTask extends WriteAction.Awt {
  private final ProjectOpener opener;
  private final BuildProject project;
  private final Runnable callback;

  public ProjectClosedTask(ProjectOpener opener, BuildProject project, Runnable callback) {
    super(project);
    this.opener = opener;
    this.project = project;
    this.callback = callback;
  }

  /**
   * Closes first, so the callback runs with the project already closed; a null callback is allowed
   * and skipped.
   */
  public void execute() {
    opener.closeProject(project);
    if (callback != null) {
      callback.run();
    }
  }
}
