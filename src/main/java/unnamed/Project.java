package unnamed;

/**
 * Makes the progress windows of long jobs (opening, creating, saving a project); ProgressDemo is
 * the registered one. Callers ask under several names.
 */
public interface Project {
  ProjectWindow createPage(String title);

  /**
   * All three defaults go to createPage, so an implementation only supplies that.
   */
  default ProjectWindow createWindow(String title) {
    return createPage(title);
  }

  default ProjectWindow openProgress(String title) {
    return createPage(title);
  }

  default ProjectWindow createProgressWindow(String title) {
    return createPage(title);
  }
}
