package unnamed;

import com.weldenex.build.run.RunPage;

/**
 * Started by the Run page's run button: saves the project and starts its build, on the AWT thread
 * under a read action of the project.
 */
public class ProjectRunTask extends ReadAction.Awt {
  private final RunPage page;
  private final ProjectWindow window;

  public ProjectRunTask(RunPage page, BuildProject project, ProjectWindow window) {
    super(project);
    this.page = page;
    this.window = window;
  }

  public void execute() {
    // The page both saves and starts; the project given to the constructor is used only for the
    // read action.
    page.saveAndStart(window);
  }
}
