/*
 * Menu action that creates a project by importing an external NetBeans project. getCreationParams
 * builds the profile from an import action, and createProjectImpl hands the import to
 * NetBeansGlobalsChecker. createAndOpen defers creation until a queue reports it is ready.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

/**
 * Imports a NetBeans project.
 */
public class NetBeansImportProvider  extends ProjectCreateAction {

  public NetBeansImportProvider(OwnerWindow owner, ProjectOpener opener, Project project) {
    super(owner, opener, project);
    setPresentation("Import NetBeans Project",
        "Grab modules, source paths and dependencies right from NetBeans project",
        "/build/importFromNetbeans.png", true);
  }

  public BuildProfile getCreationParams(AppContainer currProject) {
    return new NetBeansImportAction(currProject).getBuildProfile();
  }

  public BeeModel createProjectImpl(ProjectWindow parent, AppContainer currProject, ConfiguredSource action) throws CannotImportProjectException {

    return new NetBeansGlobalsChecker(currProject).importProject(action, parent);
  }

  public void createAndOpen(final FrameContext container, final BuildProfile params) {
    // createProject runs inside runWhenReady on the queue, not directly within createAndOpen.
    NonRecursiveGroup queue = new NonRecursiveGroup(container.getProject(), model, params);
    queue.runWhenReady(new Runnable() {
      public void run() {
        createProject(container, params);
      }
    });
  }
}
