/*
 * Reads a global build.properties file and turns its entries into platform items and global
 * library class paths on the project. loadProperties must run before the getters or
 * createProjects. It fills the properties and, through collectPaths, the sorted lists of path
 * names taken from keys that match the LIBS and PLATFORM_BOOTCLASSPATH patterns. applyChanges runs
 * the two steps in that order. Each value is found by rebuilding its key from a path name with a
 * PropertyNames keyFor call.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

public class GlobalPropertiesReader extends GlobalSettingsApplier {

    private final static LogFactory LOG = LogFactory.getLogger("com.weldenex.build.model.bee.importer.netbeans.GlobalPropertiesReader");

    private Properties properties = new Properties();
    private ArrayListEx globalPaths = new ArrayListEx();
    private ArrayListEx libraryPaths = new ArrayListEx();

    /**
     * Static and settable, so every reader splits the same way. Only getLibraryValues uses it;
     * createProjects splits library values on File.pathSeparator directly.
     */
    private static String pathSeparator = File.pathSeparator;

    public GlobalPropertiesReader(EditorManager project, BeeModel project2) {
        super(project, project2);
    }

    public static void setPathSeparator(String pathSeparator) {
        GlobalPropertiesReader.pathSeparator = pathSeparator;
    }

    /**
     * Clears both lists first so repeated loads do not add names twice; LIBS is tested first, so a
     * key goes into at most one list.
     */
    private void collectPaths() {

        globalPaths.clear();
        libraryPaths.clear();

        for(Iterator it = this.properties.keySet().iterator(); it.hasNext();) {

            String key = (String) it.next();

            if(PropertyNames.LIBS.isMatch(key)) {
                this.globalPaths.add(PropertyNames.LIBS.extract(key));
            } else if(PropertyNames.PLATFORM_BOOTCLASSPATH.isMatch(key)) {
                this.libraryPaths.add(PropertyNames.PLATFORM_BOOTCLASSPATH.extract(key));
            }
        }

        // Sorting gives the getters and createProjects an alphabetical order instead of the
        // Properties key order.
        Collections.sort(globalPaths);
        Collections.sort(libraryPaths);
    }

    public String[] getGlobalPaths() {
        return (String[]) globalPaths.getElementsOfType(String.class);
    }

    public String[] getLibraryPaths() {
        return (String[]) libraryPaths.getElementsOfType(String.class);
    }

    public String getGlobalValue(String path) {
        return this.getProperty(PropertyNames.PLATFORM_HOME.keyFor(path));
    }

    private final static String[] EMPTY = {};

    public String[] getLibraryValues(String path) {

        String rawParameter = this.getProperty(PropertyNames.PLATFORM_BOOTCLASSPATH.keyFor(path));

        // A missing or empty bootclasspath property returns the shared empty array rather than
        // null.
        if(ClassNames.isEmpty(rawParameter)) {
            return EMPTY;
        }
        // With separator ":", a home key H whose value is /opt/jdk, and a raw value
        // "${H}/a.jar:${H}/b.jar", the result is the entries /opt/jdk/a.jar and /opt/jdk/b.jar.
        String home = "${" + PropertyNames.PLATFORM_HOME.keyFor(path) + "}";

        String rawValue = ClassNames.replace(rawParameter, home, getGlobalValue(path));
        return rawValue.split(pathSeparator);
    }

    public String getProperty(String key) {
        // The assertion catches null or empty keys only when assertions are enabled; a key that is
        // not present returns null.
        assert key != null && key.length() > 0;
        return this.properties.getProperty(key);
    }

    public String getLibraryValue(String path) {
        return this.getProperty(PropertyNames.LIBS.keyFor(path));
    }

    @Override
    public void applyChanges() {
        loadProperties();
        createProjects();
    }

    public void loadProperties() {

        // Fallback directory under the user's home, used when no path is configured or the
        // configured path does not exist.
        FilePath defaultDir = new FilePath(FilePath.getUserHomeDir(), ".netbeans/5.0");

        // The configured settings dir is used when set; one that does not exist falls back to the
        // default.
        FilePath dir = config.getConfigPathParameter().hasPath() ?
                      config.getConfigPathParameter().getResolvedPath() : defaultDir;

        if(!dir.exists()) {
            dir = defaultDir;
        }

        // The resolved path may name the properties file itself or the directory that holds it.
        FilePath propsFile = "build.properties".equals(dir.getFileName()) ?
                      dir :
                      new FilePath(dir, "build.properties");

        // A missing or unreadable file leaves empty properties, so collectPaths finds no names and
        // createProjects adds nothing.
        if(propsFile.exists()) {
            try {
                // The file is registered for tracking before it is read, so it stays tracked even
                // if the read then fails.
                project.getSdkLoader().trackFile(propsFile, true, ImportSource.GLOBAL_SETTINGS_FILE_KEY);
                this.properties = propsFile.loadProperties();
            } catch(IOException e) {
                LOG.error(e);
                this.properties = new Properties();
            }
        } else {
            this.properties = new Properties();
        }
        collectPaths();
    }

    /**
     * Turns each bootclasspath name into a platform item and each library name into a named global
     * class path opened with AccessMode.READ; it relies on lists filled by loadProperties.
     */
    private void createProjects() {

        {
            String paths[] = getLibraryPaths();

            for(int i = 0; i < paths.length; i++) {
                String path = paths[i];

                String globalValue = this.getGlobalValue(path);

                PathElement pathElement = project.getElementFactory().createElement(project, globalValue);

                LibraryItem item = new LibraryItem(path, pathElement, null);

                // Sets the file list to the bootclasspath value with the home placeholder
                // expanded.
                item.setFiles(this.getLibraryValues(path));

                // addLibraryItem may return an existing item, so location, version and class path
                // are copied onto what it returns.
                LibraryItem added = project.addJdk(item);       
                added.setLocation(item.getLocation());
                added.setVersion(item.getVersion());
                added.setFiles(item.getFiles());

                // Every platform added here ends up disabled and marked as processed.
                added.setEnabled(false);

                added.setProcessed(true);                
            }
        }

        {
            String paths[] = getGlobalPaths();

            for(int i = 0; i < paths.length; i++) {
                String path = paths[i];

                LibraryClassPath classPath = project.getGlobalContainer().createNamed(path, AccessMode.READ);

                {
                    // A library without a value property is still created but marked unprocessed.
                    // Empty segments are skipped, so "a.jar::b.jar" adds two entries.
                    String values = this.getLibraryValue(path);
                    if(values != null) {
                        String jars[] = values.split(File.pathSeparator);
                        for(int j = 0; j < jars.length; j++) {
                            String jar = jars[j];
                            if(jar.length() > 0) {
                                classPath.addLibraryPath(classPath.getCache().createElement(project, jar)).setProcessed(true);
                            }
                        }
                        classPath.setProcessed(true);
                    } else {
                        classPath.setProcessed(false);
                    }
                }                
            }
        }
    }
}
