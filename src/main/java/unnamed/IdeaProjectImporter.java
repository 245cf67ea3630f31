/*
 * Project-creation action that builds a model by importing an external project through
 * UnresolvedGlobalsHandler, with its creation parameters taken from a new IdeaImporter on each
 * call.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

public class IdeaProjectImporter extends ProjectCreateAction {

  private EditorManager owner;

  /**
   * The EditorManager argument is kept in the field named owner; the owner window goes only to the
   * superclass.
   */
  public IdeaProjectImporter(OwnerWindow owner, ProjectOpener opener, Project context, EditorManager buildOption) {
    super(owner, opener, context);
    setPresentation("Import IDEA Project", "Grab modules, source paths and dependencies\n right from IDEA project",
      "/build/importFromIdea.png", true);
    this.owner = buildOption;
  }

  /**
   * A CannotImportProjectException from the import is not caught here and reaches the caller.
   */
  @Override
  public BeeModel createProjectImpl(ProjectWindow progress, AppContainer c, ConfiguredSource factory) throws CannotImportProjectException {
    return new UnresolvedGlobalsHandler(c).importProject(factory, progress);
  }

  @Override
  public BuildProfile getCreationParams(AppContainer context) {
    // Creation parameters come from a fresh IdeaImporter on each call, so nothing is cached
    // between invocations.
    return new IdeaImporter(context).getBuildProfile();
  }

}
