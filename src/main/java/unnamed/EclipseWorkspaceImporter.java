/*
 * Builds a new BeeModelImpl for a workspace directory in three passes. It creates one
 * EclipseProjectImporter per module found by EclipseProjectScanner, then resolves all of them,
 * then hands each importer's root module, modules and libraries to a ModuleDependencyBuilder,
 * which is finally applied to the model. Every importer exists before any resolves, and all have
 * resolved before the builder is fed.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import java.io.IOException;
import java.util.ArrayList;

public class EclipseWorkspaceImporter implements ProjectImporter {
    /**
     * Set by importProject; getRootNode reads context, so it needs an import first.
     */
    private FilePath project = null;
    private ConfiguredSource context;

    /**
     * Created once per importer object, so a second importProject adds to the modules collected by
     * the first.
     */
    private ModuleDependencyBuilder moduleBuilder = new ModuleDependencyBuilder();

    public BeeModel importProject(ConfiguredSource context, ProjectWindow logger, ImportSource settings)
            throws CannotImportProjectException {
        this.context = context;
        project = context.getSource().getPath();

        BeeModelImpl importedProject = new BeeModelImpl(project, project, project.getName(), settings);

        EclipseProjectScanner.ModuleInfo[] moduleInfos;
        try {
            moduleInfos = EclipseProjectScanner.scanProjects(project);
        }
        catch (IOException e) {
            // A scan failure ends the import as a CannotImportProjectException.
            throw new CannotImportProjectException("I/O Error", e);
        }

        // Workspace-wide preferences are read from the runtime plugin folder under the workspace's
        // .metadata directory and shared by every module importer.
        String workbenchRuntime = project.getPath() + "/.metadata/.plugins/org.eclipse.core.runtime";
        SettingsReader preferences = new SettingsReader(workbenchRuntime, settings, null);

        ArrayList importers = new ArrayList();

        for (int i = 0; i < moduleInfos.length; i++) {
            EclipseProjectScanner.ModuleInfo moduleInfo = moduleInfos[i];
            try {
                importers.add(new EclipseProjectImporter(importedProject, moduleInfo, settings, preferences));
            }
            catch (CannotImportProjectException e) {
                // modules that cannot be imported are skipped
            }
        }

        for (int i = 0; i < importers.size(); i++) {
            EclipseProjectImporter importer = (EclipseProjectImporter) importers.get(i);
            importer.resolveAll();
        }

        for (int i = 0; i < importers.size(); i++) {
            EclipseProjectImporter importer = (EclipseProjectImporter) importers.get(i);
            moduleBuilder.addModules(importer.getRootModule(), importer.getModules());
            moduleBuilder.addLibraries(importer.getRootModule(), importer.getLibraries());
        }

        moduleBuilder.applyTo(importedProject);

        return importedProject;
    }

    public void synchronize(ProjectWindow logger) throws CannotImportProjectException {
    }

    public ProjectNode getRootNode() {
        return context.getSource();
    }
}
