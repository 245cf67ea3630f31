/*
 * Contract for importing a ConfiguredSource into a BeeModel and later re-synchronizing it. Impl
 * fixes the order of steps. importProject records the source and context, clears the context
 * caches, runs the subclass doImport and calls createPostAction. synchronize clears every
 * KeymapContext's processed mark, builds a new post action, deletes the elements still unmarked
 * and then runs the action.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import java.util.ArrayList;
import java.util.List;

public interface ProjectImporter {
  abstract class Impl implements ProjectImporter {
    private EditorManager importer;
    private ConfiguredSource project;
    private BeeModel result;
    private ImportSource context;

    public Impl(EditorManager importer) {
      this.importer = importer;
    }

    public ProjectNode getRootNode() {
      return project.getSource();
    }

    public final BeeModel importProject(ConfiguredSource project, ProjectWindow frame, ImportSource context) throws CannotImportProjectException {
      this.project = project;
      this.context = context;
      // The caches are cleared before doImport runs.
      this.context.clearCaches();
      result = doImport(frame, project, context);
      createPostAction(frame);
      return result;
    }

    public abstract Runnable createPostAction(ProjectWindow frame) throws CannotImportProjectException;

    public abstract BeeModel doImport(ProjectWindow frame, ConfiguredSource project, ImportSource context) throws CannotImportProjectException;

    /**
     * Requires a prior importProject, since result supplies the BuildProject; before that, result
     * is null and this throws NullPointerException.
     */
    public final void synchronize(final ProjectWindow frame) throws CannotImportProjectException {
      final BuildProject buildProject = result.getBuildProject();
      buildProject.accept(new TypeDispatchVisitor() {
        @Override
        public void visitElement(KeymapContext element) {
          element.setProcessed(false);
        }
      }, true);

      this.context.clearCaches();

      // Elements must be marked processed while the post action is built, because the check below
      // runs before postAction.run.
      Runnable postAction = createPostAction(frame);

      // elements left unmarked after the post action are removed from the project
      final List<KeymapContext> elements = new ArrayList<KeymapContext>();
      buildProject.accept(new TypeDispatchVisitor() {
        @Override
        public void visitResult(BeeModel result) {
        }

        @Override
        public void visitElement(KeymapContext element) {
          if (!element.isProcessed()) {
            elements.add(element);
          }
        }
      }, true);
      // Deletion happens after the traversal, so the tree is not changed while it is being
      // visited.
      for (int i = 0; i < elements.size(); i++) {
        KeymapContext element = elements.get(i);
        // Unmarked elements for which is("global") or is("implicit") holds, and those not in the
        // project, are kept.
        if (!element.is("global")
            && !element.is("implicit")) {
          if (element.isInProject()) {
            element.delete();
          }
        }
      }
      postAction.run();
    }

    public final BeeModel getResult() {
      return result;
    }

    public final EditorManager getImporter() {
      return importer;
    }

    public final ConfiguredSource getProject() {
      return project;
    }

    public final ImportSource getContext() {
      return context;
    }
  }

  BeeModel importProject(ConfiguredSource file, ProjectWindow frame, ImportSource context) throws CannotImportProjectException;

  void synchronize(ProjectWindow frame) throws CannotImportProjectException;

  ProjectNode getRootNode();
}
