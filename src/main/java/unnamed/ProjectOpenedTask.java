package unnamed;

/**
 * Runs once a project's pages are shown: offers to load project files that changed outside since
 * the project was imported.
 */
public class ProjectOpenedTask extends ReadAction.Awt {
  private final BuildProject project;

  public ProjectOpenedTask(ElementAction opening, BuildProject project) {
    super(project);
    this.project = project;
  }

  public void execute() {
    // Runs on the AWT thread under the read action that the super constructor took on the project.
    ProjectOpener.checkForExternalChanges(project.getApp(), project, true, false);
  }
}
