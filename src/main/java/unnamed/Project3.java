package unnamed;

import org.jdom.Element;

/**
 * Project model: modules, libraries, class paths, scopes, ignore rules and settings.
 */
public interface Project3 extends KeymapContext, Disposable, FileLocation.Macroed, ProjectModel2.Registry, TestFlagElement.Container {

    /**
     * Shared empty array used where there are no modules.
     */
    final static Module NO_MODULES[] = {};

    public IgnoreRule findIgnoreRule(String path);

    public IgnoreRule[] getIgnoreRules();

    public LibraryItem getLibraryItem();

    public void setLibraryItem(LibraryItem libraryItem);

    public TestFlagElement addElement(TestFlagElement element);

    public TestFlagElement getContainer();

    /**
     * The returned item should be used afterwards, as GlobalPropertiesReader does; it may not be
     * the argument.
     */
    public LibraryItem addLibraryItem(LibraryItem libraryItem);

    public void removeLibraryItem(LibraryItem libraryItem);

    public LibraryItem findLibraryItem(String rawPath);

    public LibraryItem[] getLibraryItems();

    public void deleteLibrary(String rawPath);

    public String getProjectName();

    public PathElement getProjectPath();

    public Module addModule(Module m);

    /**
     * Puts the given module in place of the existing one and returns a Module.
     */
    public Module replaceModule(Module module);

    public Module findModule(String projectName);

    public void removeModule(Module module);

    public Module getModule(String name);

    public Module[] getModules();

    public LibraryClassPath addLibraryClassPath(LibraryClassPath item);

    public LibraryClassPath findLibraryClassPath(String name);

    public void removeLibraryClassPath(LibraryClassPath item);

    public LibraryClassPath getLibraryClassPath(String name);

    public LibraryEntry[] getLibraries();

    public ProjectModel2 getLibraryModel();

    public ProjectModel2 getModelLibraries();


    public ProjectModel2 getLibraryRegistry();


    public ProjectSettings2 getProjectSettings();


    public ExecutionSettings getExecutionSettings();


    public IncludeExcludeGroup getIncludeExcludeGroup();


    public ContainerNode getRootNode();


    public ContainerNode getTargetRoot();


    /**
     * Scope membership is kept per dependency node; isInScope and findNodeInScope read what assign
     * and remove set.
     */
    public void assignScope(DependencyNode node, ModelScope scope);


    public void removeScope(DependencyNode node, ModelScope scope);


    public boolean isInScope(DependencyNode node, ModelScope scope);


    public DependencyNode findNodeInScope(DependencyNode node, ModelScope scope);


    /**
     * Throws ReadError when the XML cannot be read into the project.
     */
    public void read(Element input) throws XmlPersistable.ReadError;


    public TrackableNode getTrackable();


    public LibraryEntry[] getAllLibraries();


    public Module[] getModulesOf(LibraryEntry libraryEntry);


    public Module[] getDependentModules(Module m);


    public Module[] getModulesUsing(LibraryItem item);

    public void setPackageNames(String[] packageNames);

    public String[] getPackageNames();

    public void setProjectName(String expand);

    public String getOutputPath();

    public String getTargetName();


    public BuildOptionsConfig getConfig();


    public LibraryItem getLibraryItem(String rawPathValue);

    public void setExecutionSettings(ExecutionSettings model);
}
