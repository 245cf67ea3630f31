/*
 * Imports IDEA projects as a project source: getBuildProfile describes the import entry, with a
 * file filter and an icon provider for project files, and importProject wraps the chosen path in a
 * ConfiguredSource. After loading, prepareProject gathers the path elements owned by the
 * configured macro path when that path is missing on disk, plus the unresolved globals, and hands
 * both to applyImportedModules, whose body is empty here. getReloadTask refreshes the macro path
 * from the reader's last result, then returns a task that loads the project again.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public class IdeaImporter extends ProjectSource implements GlobalProjectSource, ExternalProjectSource {
    public static final SourceKey sourceKey = new SourceKey("IDEA", "5.0");
    public static final String title = "Import IDEA Project";
    public static final String description = "Grab modules, source paths and dependencies\n right from IDEA project";
    public static final String iconPath = "/build/importFromIdea.png";

    public IdeaImporter(AppContainer project) {
        super(project, "IDEA", "5.0", "/build/ideaIconSmall.png", "/build/importFromIdea.png",
                new Holder(new IconPair(project, "/build/ideaIconSmall.png")));
    }

    public BuildProfile getBuildProfile() {
        return new BuildProfile("IntelliJ IDEA", title, description,
                "&Pick IDEA project from",
                new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        // Directories are accepted so the chooser can browse into them; files
                        // match on an .ipr ending in any letter case, e.g. "My.IPR".
                        return f.getName().toUpperCase().endsWith(".IPR") || f.isDirectory();
                    }

                    @Override
                    public String getDescription() {
                        return "IDEA project";
                    }
                },
                IdeaImporter.iconPath,
                2,
                new FileIconProvider() {
                    public boolean isSupported(File path) {
                        // A plain .ipr file qualifies, as does any directory IdeaProjectReader
                        // recognises as an IDEA directory; both get the small IDEA icon.
                        if (!path.isDirectory() && path.getName().toLowerCase().endsWith(".ipr")) {
                            return true;
                        }
                        if (IdeaProjectReader.isIdeaDirectory(new FilePath(path))) {
                            return true;
                        }
                        return false;
                    }

                    public Icon getIcon(File path, Icon icon) {
                        return IconLoader.loadIcon(this, "/build/ideaIconSmall.png");
                    }
                },
                false,
                null,
                true);
    }

    public BeeModel importProject(FilePath path, final ProjectWindow projectWindow) throws CannotImportProjectException {
        return importProject(new ConfiguredSource(path), projectWindow);
    }

    @Override
    public Class getImporterClass() {
        return IdeaProjectReader.class;
    }

    @Override
    public Class getConfigClass() {
        return IdeaUrlFactory.class;
    }

    public BuildContext getBuildContext() {
        return (BuildContext) super.resolveConfig();
    }

    @Override
    public boolean isBuildable() {
        return true;
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    @Override
    public void prepareProject(BuildProject buildProject, ProjectWindow projectWindow) {
        final EditorManager editorManager = getEditorManager();
        final MacroPath macroPath = getBuildContext().getMacroPath();
        final List matched = new ArrayList();
        // The visitor runs only when the macro path does not exist on disk; otherwise matched
        // stays empty.
        if (!new FilePath(macroPath.getPath()).exists()) {
            buildProject.accept(new TypeDispatchVisitor() {
                @Override
                public void visitPathElement(PathElement node) {
                    if (macroPath.isOwnedBy(node)) {
                        matched.add(node);
                    }
                }
            }, true);
        }
        final UnresolvedGlobals globals = findUnresolvedGlobals(buildProject);
        // Nothing to apply when no element matched and no globals are unresolved.
        if (matched.size() == 0 && globals.isEmpty()) {
            return;
        }
        applyImportedModules(projectWindow, editorManager, matched, globals);
    }

    public void applyImportedModules(ProjectWindow projectWindow, EditorManager editorManager, List matched, UnresolvedGlobals globals) {
    }

    @Override
    public Runnable getReloadTask() {
        // applyTo runs when the task is requested, not when it runs, using the reader's current
        // result.
        applyTo(getProjectReader().getResult());
        // As Reload does: the global data is read again, then the modules, whose paths may use its
        // path macros.
        return new Runnable() {
            public void run() {
                CallContext window = new CallContext();
                try {
                    loadProject(window);
                } catch (CannotImportProjectException e) {
                    window.logError("Cannot load project", e.getMessage(), e);
                }
            }
        };
    }

    private EditorManager getEditorManager() {
        return (EditorManager) getContext().find(EditorManager.class, false);
    }

    public Runnable getPendingRunnable() {
        // Casts the importer field to IdeaProjectReader, matching getImporterClass(); any other
        // importer type throws ClassCastException.
        return ((IdeaProjectReader) importer).createGlobalsRunnable();
    }

    public void applyTo(BeeModel project3) {
        // The macro path is updated from the editor manager's config location value together with
        // the given model.
        getBuildContext().getMacroPath().updateFrom(getEditorManager().getConfigLocation().getValue(), project3);
    }

    private IdeaProjectReader getProjectReader() {
        return (IdeaProjectReader) getImporter();
    }
}
