/*
 * An action that imports an Eclipse workspace as a project, with a title, description and icon for
 * its presentation. getCreationParams and createProjectImpl each build a new EclipseImporter on
 * the given container, so no importer state is kept between the two calls.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

public class EclipseWorkspaceImport extends ProjectCreateAction {
    public EclipseWorkspaceImport(OwnerWindow ownerWindow, ProjectOpener projectOpener, Project project) {
        super(ownerWindow, projectOpener, project);
        setPresentation("Import Eclipse Workspace", "Grab all projects and their dependencies right from Eclipse workspace", "/build/importFromEclipse.png", true);
    }

    public BuildProfile getCreationParams(AppContainer fly) {
        return new EclipseImporter(fly).getBuildProfile();
    }

    public BeeModel createProjectImpl(ProjectWindow ownerWindow, AppContainer fly, ConfiguredSource config) throws CannotImportProjectException {
        return new EclipseImporter(fly).importProject(config, ownerWindow);

    }
}
