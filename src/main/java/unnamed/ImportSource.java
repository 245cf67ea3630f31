/*
 * Describes a project source that can be prepared, loaded and imported into a model. It reports
 * capabilities such as whether it is loadable, buildable, global or external, tracks files by key
 * and group, and supplies icons and a build profile. The default methods analyze, reload and
 * getProfile forward to prepareProject, loadProject and getBuildProfile. The nested ProjectSource
 * subclasses Empty and Unknown return a null importer class, a reload task that does nothing and a
 * new BuildProfile.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import javax.swing.Icon;

import org.jdom.Element;

public interface ImportSource {

    public final static String VERSION_KEY = "version";

    /**
     * Key under which the global settings file is tracked; GlobalPropertiesReader passes it to
     * trackFile.
     */
    public final static String GLOBAL_SETTINGS_FILE_KEY = "globalSettingsFile";

    public void prepareProject(BuildProject project, ProjectWindow context);

    public SourceConfig resolveConfig();

    public void writeAttributes(Element input);

    public BeeModel importProject(ConfiguredSource source, ProjectWindow context) throws CannotImportProjectException;

    public FilePath[] getTrackedFiles();

    public void loadProject(ProjectWindow context) throws CannotImportProjectException;

    public void clearCaches();

    public String getName();

    public String getVersion();

    public Icon getIcon();

    public Icon getDisabledIcon();

    public boolean isGlobalSource();

    public boolean isExternalSource();

    public boolean isBuildSource();

    /** IDEA projects may use IDEA's GUI forms, compiled with its javac2 and forms_rt.jar. */
    default boolean isFormsEnabled() {
        // Returns whatever isGlobalSource returns unless an implementation overrides it.
        return isGlobalSource();
    }

    public Holder getOptions();    

    public boolean isLoadable();

    public boolean isBuildable();

    public void reloadGlobalSettings();

    public void trackFile(FilePath file, boolean track, String key);

    public void untrackGroup(String version);

    public FilePath[] getChangedFiles();

    public Icon loadIcon();

    public BuildProfile getBuildProfile();

    public FilePath[] getFilesOfGroup(String name);

    public ProjectNode getModel();

    /** Callers' names for prepareProject, loadProject and getBuildProfile. */
    default void analyze(BuildProject project, ProjectWindow context) {
        prepareProject(project, context);
    }

    /** Only a loadable source (an imported project) reads its files again. */
    default void reload(ProjectWindow context) throws CannotImportProjectException {
        // A source that is not loadable returns without doing anything and without throwing.
        if (isLoadable()) loadProject(context);
    }

    default BuildProfile getProfile() {
        return getBuildProfile();
    }

    public class Empty extends ProjectSource {

        public Empty() {
            // Passes null for the owning container and the option holder; Unknown supplies both.
            super(null, "n/a", "n/a", null, null, null);
        }

        @Override
        public Class getImporterClass() {
            return null;
        }

        @Override
        public Class getConfigClass() {
            return null;
        }

        @Override
        public Runnable getReloadTask() {
            // The returned task does nothing when run.
            return new Runnable() {
                public void run() {
                }
            };
        }

        public BuildProfile getBuildProfile() {
            // Each call returns a new default BuildProfile, so changes made to one are not seen
            // through the next call.
            return new BuildProfile();
        }
    }

    public class Unknown extends ProjectSource {

        public Unknown(AppContainer project) {
            super(project, "Unknown", "n/a", null, null, new Holder());
        }

        public Unknown(AppContainer project, String name, String version) {
            super(project, name, version, null, null, new Holder());
        }

        @Override
        public Class getConfigClass() {
            // Unknown has a config class but no importer class, while Empty returns null for both.
            return UnknownSourceConfig.class;            
        }

        @Override
        public Class getImporterClass() {
            return null;
        }

        @Override
        public FilePath[] getTrackedFiles() {
            // Tracks no files and returns a new empty array on each call.
            return new FilePath[0];
        }

        @Override
        public Runnable getReloadTask() {
            return new Runnable() {
                public void run() {
                }
            };
        }

        public BuildProfile getBuildProfile() {
            return new BuildProfile();
        }
    }

}
