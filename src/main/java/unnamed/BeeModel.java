package unnamed;

import org.jdom.Element;

/**
 * Project model: modules, libraries, class paths, scopes, ignore rules and settings.
 */
public interface BeeModel extends KeymapContext, Disposable, FileLocation.Macroed, LibraryContainer.Registry, TestFlagElement.Container {

    /**
     * Shared empty array used where there are no modules.
     */
    final static Module NO_MODULES[] = {};

    public IgnoreRule getIgnoredFile(String path);

    public IgnoreRule[] getIgnoredFiles();

    public LibraryItem getProjectSdk();

    public void setProjectSdk(LibraryItem libraryItem);

    public TestFlagElement setOutputPath(TestFlagElement element);

    public TestFlagElement getOutputPath();

    /**
     * The returned item should be used afterwards, as GlobalPropertiesReader does; it may not be
     * the argument.
     */
    public LibraryItem addJdk(LibraryItem libraryItem);

    public void removeJdk(LibraryItem libraryItem);

    public LibraryItem findJdk(String rawPath);

    public LibraryItem[] getJdks();

    public void setDefaultName(String rawPath);

    public String getDefaultName();

    public PathElement getPathMacros();

    public Module addModule(Module m);

    /**
     * Puts the given module in place of the existing one and returns a Module.
     */
    public Module findModule(Module module);

    public Module createModule(String projectName);

    public void removeModule(Module module);

    public Module getModule(String name);

    /** Callers' names for the project source (getSdkLoader) and the file system (setFileSystem). */
    default ImportSource getSources() {
        return getSdkLoader();
    }

    default void setSource(ProjectNode source) {
        setFileSystem(source);
    }

    default Module[] findDependents(LibraryEntry entry) {
        return getModulesForLibrary(entry);
    }

    default Module findModule(String name) {
        return getModule(name);
    }

    public Module[] getAllModules();

    public LibraryClassPath addGlobalLibrary(LibraryClassPath item);

    public LibraryClassPath findGlobalLibrary(String name);

    public void removeGlobalLibrary(LibraryClassPath item);

    public LibraryClassPath getGlobalLibrary(String name);

    public LibraryEntry[] getGlobalLibraries();

    public LibraryContainer getProjectLibraryRegistry();

    default LibraryContainer getProjectLibrary() {
        return getProjectLibraryRegistry();
    }

    /** The source the project was imported from, which says what it uses. */
    default ImportSource getOptions() {
        return getSdkLoader();
    }

    public LibraryContainer getGlobalLibraryRegistry();


    public LibraryContainer getGlobalContainer();


    public ImportSource getSdkLoader();


    public ProjectNode getFileSystem();


    public IncludeExcludeGroup getCompilerIgnoredFiles();


    public ExternalScripts getPrebuildTask();


    public ExternalScripts getPostbuildTask();


    /**
     * Scope membership is kept per dependency node; isInScope and findNodeInScope read what assign
     * and remove set.
     */
    public void excludeElement(DependencyNode node, ModelScope scope);


    public void includeElement(DependencyNode node, ModelScope scope);


    public boolean isElementExcluded(DependencyNode node, ModelScope scope);


    public DependencyNode getExcludedElement(DependencyNode node, ModelScope scope);


    /**
     * Throws ReadError when the XML cannot be read into the project.
     */
    public void read(Element input) throws XmlPersistable.ReadError;


    public TrackableNode getRoot();


    public LibraryEntry[] getAllElements();


    public Module[] getModulesForLibrary(LibraryEntry libraryEntry);


    public Module[] getModulesForModule(Module m);


    public Module[] getModulesForJdk(LibraryItem item);

    public void setResourcePatterns(String[] packageNames);

    /**
     * Main classes found in the imported project (such as its run configurations), offered as a
     * jar's main class.
     */
    public void setMainClasses(String[] classNames);

    public String[] getClassNames();

    /** Java language level of the imported project, the default of its modules. */
    public void setLanguageLevel(String languageLevel);

    public String getLanguageLevel();

    public String[] getResourcePatterns();

    public void setCharset(String expand);

    public String getCharset();

    public String getName();


    public IncludeExcludeGroup getCompilerResources();


    public LibraryItem getOrCreateJdk(String rawPathValue);

    public void setFileSystem(ProjectNode model);

    public ProjectElementFactory getElementFactory();

    /**
     * The modules imported from an IDE project; empty for a project of plain files.
     */
    default java.util.List getImportedProject() {
        return java.util.Arrays.asList(getAllModules());
    }

    /** The modules that depend on the module. */
    default Module[] getDependedModules(Module module) {
        return getModulesForModule(module);
    }

    /** Every library of the project: module, project and global ones. */
    default LibraryEntry[] getLibraryEntries() {
        return getAllElements();
    }
}
