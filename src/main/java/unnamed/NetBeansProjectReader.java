/*
 * Reads a NetBeans J2SE project folder once, in the constructor, and exposes its settings for
 * import. It parses nbproject/project.xml through ProjectDescriptorReader, then loads
 * nbproject/project.properties and the optional nbproject/private/private.properties, tracking
 * each file with the ImportSource. Source and test roots are resolved from property names into
 * paths, and the javac.classpath entries are sorted into library names and file reference names.
 * Getters only read these lists and properties afterwards; where both property files are
 * consulted, private values take precedence.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;
import com.weldenex.util.containers.ArrayListEx;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NetBeansProjectReader {
    private static final LogFactory LOG = LogFactory.getInstance("com.weldenex.build.model.bee.importer.netbeans.ModuleReader");

    private ProjectDescriptorReader projectReader = new ProjectDescriptorReader();
    /**
     * Paths resolved from the descriptor's test root property names.
     */
    private ArrayListEx testRoots = new ArrayListEx();
    /**
     * Paths resolved from the descriptor's source root property names.
     */
    private ArrayListEx sourceRoots = new ArrayListEx();
    /**
     * Replaced by the loaded file; stays empty if project.properties cannot be read.
     */
    private Properties projectProperties = new Properties();
    /**
     * Replaced only when private.properties exists and loads.
     */
    private Properties privateProperties = new Properties();
    private ArrayListEx references = new ArrayListEx();
    private ArrayListEx libraries = new ArrayListEx();
    private String projectDir;
    private ImportSource settings;
    private ProjectWindow window;

    public NetBeansProjectReader(final String projectDir, final ImportSource settings, ProjectWindow window) throws CannotImportProjectException {
        this.projectDir = projectDir;
        this.settings = settings;
        this.window = window;
        // Everything is read here, so a failed or non-J2SE project.xml aborts construction; field
        // initializers have already run, so the readers and lists exist.
        readProject(projectDir);
    }

    /** Names of the global libraries on the class path (libs.NAME.classpath). */
    public String[] getClasspathEntries() {
        return (String[]) libraries.getElementsOfType(String.class);
    }

    /** Names of the files on the class path (file.reference.NAME). */
    public String[] getFileReferences() {
        return (String[]) references.getElementsOfType(String.class);
    }

    public String getModuleName() {
        final String name = projectReader.getProjectName();
        if (name != null) {
            return name;
        }
        // Falls back to the project folder's name when the descriptor gives no name.
        return new FilePath(projectDir).getFileName();
    }

    public String[] getSourceRoots() {
        return (String[]) sourceRoots.getElementsOfType(String.class);
    }

    public String[] getTestRoots() {
        return (String[]) testRoots.getElementsOfType(String.class);
    }

    /** The folder of the referenced project of that name (project.NAME). */
    public String getModulePath(String name) {
        return projectProperties.getProperty(PropertyNames.PROJECT.toKey(name));
    }

    public String getPlatform() {
        return projectProperties.getProperty("platform.active");
    }

    public String getProperty(String name) {
        // Private settings override project settings of the same name.
        String property = privateProperties.getProperty(name);
        if (property == null) property = projectProperties.getProperty(name);
        return property;
    }

    public String getBuildProperty(String name) {
        return getProperty(PropertyNames.FILE_REFERENCE.toKey(name));
    }

    public String getRunProperty(String name) {
        return getProperty(PropertyNames.LIBS.toKey(name));
    }

    /** Names of the projects this one refers to. */
    public String[] getSubModules() {
        return projectReader.getReferences();
    }

    public String getJvmArgs() {
        return projectProperties.getProperty("run.jvmargs");
    }

    public String getOutputName() {
        final String property = projectProperties.getProperty("dist.jar");
        // A null or empty dist.jar value is returned unchanged; otherwise only the file name is
        // kept, e.g. dist/App.jar gives App.jar.
        if (ClassNames.isEmpty(property)) return property;
        return new FilePath(property).getFileName();
    }

    public String getLocation() {
        final String propertyFile = privateProperties.getProperty("user.properties.file");
        // Only a user properties file that actually exists is reported.
        if (ClassNames.isEmpty(propertyFile) || !new FilePath(propertyFile).exists()) return null;
        return propertyFile;
    }

    public String getCompilerArgs() {
        return projectProperties.getProperty("javac.compilerargs");
    }

    public String getApplicationArgs() {
        final String userValue = privateProperties.getProperty("application.args");
        // An empty private value counts as unset, so the shared project value is used.
        if (ClassNames.isEmpty(userValue)) return projectProperties.getProperty("application.args");

        return userValue;
    }

    public String getExcludedClasses() {
        return projectProperties.getProperty("build.classes.excludes");
    }

    public boolean isJarCompressed() {
        // Case-insensitive; any other value, or a missing key, gives false.
        return "true".equalsIgnoreCase(projectProperties.getProperty("jar.compress"));
    }

    public String getMainClass() {
        return projectProperties.getProperty("main.class");
    }

    public String getLangLevel() {
        return projectProperties.getProperty("javac.source");
    }

    public String getTargetLevel() {
        return projectProperties.getProperty("javac.target");
    }

    private static final String[] NO_PATHS = new String[0];

    private String[] splitClasspath() {
        final String classPath = getClasspath();
        if (ClassNames.isEmpty(classPath)) return NO_PATHS;
        // Entries are split on colons only, e.g. ${a}:${b} gives two entries.
        return classPath.split(":");
    }

    public String getClasspath() {
        return projectProperties.getProperty("javac.classpath");
    }

    private boolean isPropertyReference(String value) {
        // Matches only a value that is a single whole ${name} reference; text around a reference
        // makes it a literal.
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    private String extractPropertyName(String value) {
        // Strips the leading ${ and the trailing }, e.g. ${src.dir} gives src.dir.
        return value.substring(2, value.length() - 1);
    }

    private void resolveAll(String[] propertyNames, ArrayListEx target) {
        for (int i = 0; i < propertyNames.length; i++) {
            String propertyName = propertyNames[i];
            // Each name is looked up in project.properties; a ${...} value is resolved one level
            // deep, from project properties first and then private ones.
            String value = projectProperties.getProperty(propertyName);
            if (isPropertyReference(value)) {
                String innerName = extractPropertyName(value);
                String property = projectProperties.getProperty(innerName);
                if (property == null) property = privateProperties.getProperty(innerName);
                value = property;
            }
            // Unset names and unresolved references are dropped, so the target can end up with
            // fewer entries than names.
            if (value != null) target.add(value);
        }
    }


    /**
     * Sorts the classpath property references into libraries and file references.
     */
    private void collectTypedProperties() {
        final String[] props = splitClasspath();
        for (int i = 0; i < props.length; i++) {
            String prop = props[i];
            // Only ${...} entries are classified; anything else, including an empty entry, is
            // printed to standard output and skipped.
            if (!ClassNames.isEmpty(prop) && isPropertyReference(prop)) {
                prop = extractPropertyName(prop);

                // Only the name part is kept, matching the getClasspathEntries() and
                // getFileReferences() contracts; references of neither kind are dropped without
                // notice.
                if (PropertyNames.LIBS.matches(prop)) libraries.add(PropertyNames.LIBS.stripPrefix(prop));
                else if (PropertyNames.FILE_REFERENCE.matches(prop)) {
                    references.add(PropertyNames.FILE_REFERENCE.stripPrefix(prop));
                }
            } else System.out.println("Unknown type of property - " + prop);
        }
    }

    private void readProject(String path) throws CannotImportProjectException {
        assert path != null;
        assert path.length() > 0;
        String rootPath = PathUtil.canonicalPath(path);
        FilePath projectXml = new FilePath(rootPath + "/nbproject/project.xml");
        // The descriptor is tracked before it is parsed, so it stays registered even when parsing
        // fails.
        settings.trackFile(projectXml, false, null);
        try {
            final SAXBuilder builder = new SAXBuilder();
            // Every external entity or DTD resolves to empty input, so parsing does not load
            // referenced files.
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            final Document projectDescriptor = builder.build(projectXml.getFile());
            projectReader.read(projectDescriptor.getRootElement());
            // A descriptor that parses but is not a Java project is rejected with its own message.
            if (!projectReader.isJavaProject()) {
                throw new CannotImportProjectException("Only J2SE projects are supported");
            }
        } catch (JDOMException e) {
            throw new CannotImportProjectException("Not a valid NetBeans project.xml file", e);
        } catch (IOException e) {
            throw new CannotImportProjectException("Cannot read NetBeans project.xml file", e);
        }

        FilePath projectProps = null;
        try {
            projectProps = new FilePath(rootPath + "/nbproject/project.properties");
            settings.trackFile(projectProps, false, null);
            projectProperties = projectProps.loadProperties();
        } catch (IOException e) {
            // A missing or unreadable project.properties only produces a warning; the empty
            // defaults remain and the import continues.
            window.logWarning("Cannot read project file: " + projectProps.getCanonicalPath());
        }

        try {
            FilePath privateProps = new FilePath(rootPath + "/nbproject/private/private.properties");
            // private.properties is optional and tracked only when present; read errors are logged
            // rather than thrown.
            if (privateProps.exists()) {
                privateProperties = privateProps.loadProperties();
                settings.trackFile(privateProps, false, null);
            }
        } catch (IOException e) {
            LOG.error(e);
        }

        // Root resolution and classpath sorting need the descriptor and both property files, so
        // they run last.
        resolveAll(projectReader.getSourceRoots(), sourceRoots);
        resolveAll(projectReader.getTestRoots(), testRoots);

        collectTypedProperties();
    }
}
