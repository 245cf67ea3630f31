package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Root project model. It owns modules, JDKs, project and global libraries, build hooks and output
 * path, and keeps lazily rebuilt dependency maps.
 */
public class BeeModelImpl
    extends DependencyNode implements BeeModel, Disposable, FileLocation.Macroed, LibraryContainer.Registry {
    private PathElement projectPath = new PathElement(".");
    private NamedObjectList modules = new NamedObjectList(Module.class);

    private ExternalScripts prebuildTask = new ExternalScripts(this, "prebuild");
    private ExternalScripts postbuildTask = new ExternalScripts(this, "postbuild");

    private LibrarySet.Project projectLibraries = new LibrarySet.Project(this);
    private LibrarySet.Global globalLibraries = new LibrarySet.Global(this);
    private ImportSource sdkLoader;
    private ProjectNode fileSystem = null;

    private LinkedHashMap jdks = new LinkedHashMap();

    private String defaultName;
    private LibraryItem projectSdk;
    private String charset = null;

    public TrackedItemList excludedLayout = new TrackedItemList(this, "excluded-layout");
    public TrackedItemList excludedCompile = new TrackedItemList(this, "excluded-compile");

    private IncludeExcludeGroup compilerIgnored = new IncludeExcludeGroup(this, "compilerIgnoredFiles");

    private Set allElements;
    private Map dependencyMaps;

    /**
     * The directory is wrapped in a DefaultExecutionSettings that serves as the file-system node.
     */
    public BeeModelImpl(FilePath projectDirectory, FilePath projectFile, String projectName, ImportSource sdkLoader) {
        this(new DefaultExecutionSettings(projectDirectory), projectFile, projectName, sdkLoader);
    }

    /**
     * Full constructor
     */
    public BeeModelImpl(ProjectNode fileSystem, FilePath projectPath, String projectName, ImportSource sdkLoader) {
        super(projectName);
        // The path must not be null; it replaces the default "." project path.
        assert projectPath != null;
        this.fileSystem = fileSystem;
        this.sdkLoader = sdkLoader;
        this.projectPath = new PathElement(projectPath.getPath());
    }

    public IgnoreRule getIgnoredFile(String path) {
        return compilerIgnored.getExcluded(path);
    }

    public IgnoreRule[] getIgnoredFiles() {
        return compilerIgnored.getExcludedArray();
    }

    public LibraryItem getProjectSdk() {
        return projectSdk;
    }

    public void setProjectSdk(LibraryItem projectSdk) {
        this.projectSdk = projectSdk;
    }

    private TestFlagElement outputPath;

    public TestFlagElement setOutputPath(final TestFlagElement output) {
        // Returns the current output path unchanged, with no change event, when it already has the
        // same key and this project is its parent.
        if (outputPath != null && outputPath.getCanonicalPath().equals(output.getCanonicalPath()) && output.getParentElement() == this) {
            return outputPath;
        }
        // The old output path is detached before the new one is attached, so only one is ever
        // parented to this project. The new one is marked as read, so a reload keeps it.
        execute(new ChangeAction() {
            public void run() {
                if (outputPath != null) {
                    outputPath.detach();
                }
                outputPath = output;
                outputPath.attachTo(BeeModelImpl.this);
                outputPath.setProcessed(true);
            }
        }, "projectOutput");
        return output;
    }

    public TestFlagElement getOutputPath() {
        return outputPath;
    }

    /**
     * The argument is ignored; whatever output path is set is cleared.
     */
    public void removeElement(final TestFlagElement element) {
        if (outputPath == null) {
            return;
        }
        execute(new ChangeAction() {
            public void run() {
                outputPath.detach();
                outputPath = null;
            }
        }, "projectOutput");
    }

    /**
     * Dependency data is computed through LazyValue; getAllElements and findModulesFor call get()
     * before reading allElements or dependencyMaps, which are null until the first rebuild.
     */
    private LazyValue refresher = new LazyValue(this) {
        @Override
        public Object compute() {
            rebuildDependencies();
            return "done";
        }
    };

    /**
     * JDKs are keyed by name; if one with the same name exists it is returned and the argument is
     * not attached.
     */
    public LibraryItem addJdk(final LibraryItem jdk) {
        for (String p: (Set<String>)jdks.keySet()) {
            LibraryItem item = (LibraryItem)jdks.get(p);
            if (p.equals(jdk.getName())) {
                return item;
            }
        }
        execute(new ChangeAction() {
            public void run() {
                jdks.put(jdk.getName(), jdk);
                jdk.attachTo(BeeModelImpl.this);
            }
        }, "jdkListChange");
        return jdk;
    }

    public void removeJdk(final LibraryItem jdk) {
        // Checks by value, but removal goes by name, so a JDK renamed after adding may not be
        // removed.
        if (!jdks.containsValue(jdk)) {
            return;
        }
        execute(new ChangeAction() {
            public void run() {
                jdks.remove(jdk.getName());
                jdk.detach();
            }
        }, "jdkListChange");
    }

    public LibraryItem findJdk(String name) {
        return (LibraryItem)jdks.get(name);
    }

    public LibraryItem[] getJdks() {
        return (LibraryItem[])jdks.values().toArray(new LibraryItem[jdks.size()]);
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public PathElement getPathMacros() {
        return projectPath;
    }

    // modules

    public Module addModule(final Module module) {
        Module existing = findModule(module);
        if (existing != null) {
            existing.setProcessed(true);
            return existing;
        }
        execute(new ChangeAction() {
            public void run() {
                modules.add(module);
                module.attachTo(BeeModelImpl.this);
                module.setProcessed(true);
            }
        }, new ModelChangeEvent.Module.Added(module) );
        return module;
    }

    /**
     * Matches by identity, or by equal non-null name together with the same module class.
     */
    public Module findModule(Module module) {
        List list = modules.asList();
        for (int i = 0; i < list.size(); i++) {
            Module item = (Module)list.get(i);
            if (item == module) {
                return module;
            }
            String name = item.getName();
            if (name != null && name.equals(module.getName())) {
                if (item.getClass() == module.getClass()) {
                    return item;
                }
            }
        }
        return null;
    }

    public Module createModule(String name) {
        return addModule(createModuleNamed(name));
    }

    /**
     * Releases the module's facade and source-root facades before removing it and detaching, all
     * inside one Removed change.
     */
    public void removeModule(final Module module) {
        if (!modules.contains(module)) {
            return;
        }
        execute(new ChangeAction() {
            public void run() {
                module.getFacade().updateAll();

                List list = module.getSourceList(false);
                for (int i = 0; i < list.size(); i++) {
                    SourceRoot sourceRoot = (SourceRoot)list.get(i);
                    sourceRoot.getLayoutFacade().reset();
                }

                modules.remove(module);
                module.detach();
            }
        }, new ModelChangeEvent.Module.Removed(module));
    }

    public Module getModule(String name) {
        return (Module)modules.findByName(name);
    }

    /**
     * Assumes modules.toArray() returns a Module[].
     */
    public final Module[] getAllModules() {
        return (Module[])modules.toArray();
    }

    /**
     * Calls addModule itself, and createModule adds the result again; the second add finds the
     * module by identity and only reactivates it.
     */
    private Module createModuleNamed(String name) {
        assert name != null;
        Module module;
        module = new ProjectModule(name);
        addModule(module);
        return module;
    }

    public LibraryClassPath resolveNode(LibraryClassPath item) {
        return projectLibraries.resolveNode(item);
    }

    public boolean containsModule(LibraryEntry module) {
        return projectLibraries.containsModule(module);
    }

    public LibraryContainer.Registry getRegistry() {
        return projectLibraries.getRegistry();
    }

    public SourceFolderNode resolveItem(SourceFolderNode unresolved) {
        return projectLibraries.resolveItem(unresolved);
    }

    public LibraryClassPath findByName(String path) {
        return projectLibraries.findByName(path);
    }

    public SourceFolderNode findItemFor(PathElement ref) {
        return projectLibraries.findItemFor(ref);
    }

    public LibraryClassPath createNamed(String name, AccessMode scope) {
        return projectLibraries.createNamed(name, scope);
    }

    public SourceFolderNode resolveItemIn(SourceFolderNode base, AccessMode importScope) {
        return projectLibraries.resolveItemIn(base, importScope);
    }

    public LibraryClassPath findOrCreate(String name) {
        return projectLibraries.findOrCreate(name);
    }

    public LibraryEntry[] getModules() {
        return projectLibraries.getModules();
    }

    public SourceFolderNode getClasspathElementByKey(PathElement key) {
        return projectLibraries.getClasspathElementByKey(key);
    }

    public void putClasspathElement(PathElement key, SourceFolderNode item) {
        projectLibraries.putClasspathElement(key, item);
    }

    public void removeClasspathElement(PathElement key) {
        projectLibraries.removeClasspathElement(key);
    }

    public LibraryClassPath addGlobalLibrary(LibraryClassPath lib) {
        return globalLibraries.resolveNode(lib);
    }

    public LibraryClassPath findGlobalLibrary(String path) {
        return globalLibraries.findByName(path);
    }

    public void removeGlobalLibrary(LibraryClassPath lib) {
        globalLibraries.removeLibrary(lib);
    }

    public LibraryClassPath getGlobalLibrary(String name) {
        return globalLibraries.findOrCreate(name);
    }

    public LibraryEntry[] getGlobalLibraries() {
        return globalLibraries.getModules();
    }

    // Removing


    public void removeModule(LibraryEntry module) {
        projectLibraries.removeModule(module);
    }

    // Getters

    public final LibraryContainer getProjectLibraryRegistry() {
        return projectLibraries;
    }

    public final LibraryContainer getGlobalLibraryRegistry() {
        return globalLibraries;
    }

    public KeymapContext getRootModel() {
            return this;
    }

    @Override
    public void visit(ProjectVisitor visitor, boolean includeDepencies) {
        visitor.visitResult(this);

        if (includeDepencies) {
            Module[] modules = getAllModules();
            for (int i = 0; i < modules.length; i++) {
                modules[i].accept(visitor, includeDepencies);
            }

            LibraryEntry[] entries = getGlobalContainer().getModules();
            for (int i = 0; i < entries.length; i++) {
                LibraryEntry entry = entries[i];
                entry.accept(visitor, includeDepencies);
            }

            entries = getModules();
            for (int i = 0; i < entries.length; i++) {
                LibraryEntry entry = entries[i];
                entry.accept(visitor, includeDepencies);
            }

            for (Iterator iterator = jdks.values().iterator(); iterator.hasNext();) {
                LibraryItem jdk = (LibraryItem)iterator.next();
                jdk.accept(visitor, includeDepencies);
            }

            if (outputPath != null) {
                outputPath.accept(visitor, includeDepencies);
            }

            compilerResources.accept(visitor, includeDepencies);
            compilerIgnored.accept(visitor, includeDepencies);

            prebuildTask.accept(visitor, includeDepencies);
            postbuildTask.accept(visitor, includeDepencies);
        }
    }

    public String getPath() {
        return projectPath.getPath();
    }

    public String getDirectory() {
        return projectPath.getDirectory();
    }

    public FileLocation getParentLocation() {
        return projectPath.getParentLocation();
    }

    public PathRef.Macroed getParentMacroed() {
        return projectPath.getParentMacroed();
    }

    public String getMacro() {
        return "$PROJECT_DIR$";
    }

    public LibraryContainer getGlobalContainer() {
        return globalLibraries;
    }

    private final ProjectElementFactory elementFactory = new ProjectElementFactory.Default();

    public ProjectElementFactory getElementFactory() {
        return elementFactory;
    }

    public ImportSource getSdkLoader() {
        return sdkLoader;
    }

    public ProjectNode getFileSystem() {
        return fileSystem;
    }

    public void setFileSystem(ProjectNode fileSystem) {
        this.fileSystem = fileSystem;
    }

    public ExternalScripts getPrebuildTask() {
        return prebuildTask;
    }

    public ExternalScripts getPostbuildTask() {
        return postbuildTask;
    }

    public String getPathID() {
        return null;
    }

    // Presentation

    public ChildrenInfo getChildrenInfo() {
        ChildrenInfo childrenInfo = new ChildrenInfo();
        childrenInfo.addPaths("module", modules.asList());
        childrenInfo.addPath("prebuild", prebuildTask);
        childrenInfo.addPath("postbuild", postbuildTask);
        childrenInfo.addPathArray("projectLib", projectLibraries.getModules());
        childrenInfo.addPath("globalLibraryContainer", globalLibraries);
        childrenInfo.addPathArray("globalLib", globalLibraries.getModules());
        childrenInfo.addPaths("jdk", jdks.values());
        childrenInfo.addPath("compilerResources", compilerResources);
        childrenInfo.addPath("compilerIgnoredFiles", compilerIgnored);
        if (outputPath != null) {
            childrenInfo.addPath("outputPath", outputPath);
        }
        return childrenInfo;
    }

    /**
     * The scope must be an ExcludableModel or a ClassCastException is thrown.
     */
    public final void excludeElement(DependencyNode item, ModelScope scope) {
        ExcludableModel excludableModel = (ExcludableModel)scope;
        excludableModel.excludeElement(this, item);
    }

    public final void includeElement(DependencyNode item, ModelScope scope) {
        ExcludableModel excludableModel = (ExcludableModel)scope;
        excludableModel.includeElement(this, item);
    }

    public final boolean isElementExcluded(DependencyNode item, ModelScope scope) {
        ExcludableModel excludableModel = (ExcludableModel)scope;
        return excludableModel.isElementExcluded(this, item);
    }

    public final DependencyNode getExcludedElement(DependencyNode item, ModelScope scope) {
        ExcludableModel excludableModel = (ExcludableModel)scope;
        return excludableModel.getExcludedElement(this, item);
    }

    // Writing and reading

    @Override
    public void write(Element target) throws WriteError {
        // Store some empty JDKs too
        Element model = new Element("model");
        target.addContent(model);

        LibraryItem[] jdks = getJdks();
        if (jdks.length > 0) {
            Element jdkList = new Element("jdk-list");
            model.addContent(jdkList);
            for (int i = 0; i < jdks.length; i++) {
                LibraryItem jdk = jdks[i];
                if (jdk == getProjectSdk() || jdk.getFacade().getElements().length > 0) {
                    Element jdkItem = new Element("jdk");
                    jdkItem.setAttribute("name", jdk.getName());
                    jdkList.addContent(jdkItem);
                }
            }
        }
        if (getProjectSdk() != null) {
            model.setAttribute("jdk", getProjectSdk().getName());
        }

        Element settings = new Element("settings");
        model.addContent(settings);
        if (charset != null) {
            Element charsetElement = new Element("element");
            charsetElement.setAttribute("name", "charset");
            charsetElement.setAttribute("value", charset);
            settings.addContent(charsetElement);
        }

        // Global libraries are written into the "global" child and project libraries straight into
        // the model.
        Element globalContainer = findOrCreateChild(model, "global");
        model.addContent(globalContainer);
        XmlWriter writer = new XmlWriter();
        getGlobalContainer().write(writer, new ObjectList.Empty());
        writer.writeTo(globalContainer);

        writer = new XmlWriter();
        projectLibraries.write(writer, new ObjectList.Empty());
        writer.writeTo(model);

        Module[] modules = getAllModules();
        for (int i = 0; i < modules.length; i++) {
            modules[i].write(model);
        }

        if (outputPath != null) {
            Element outputElement = new Element("output-path");
            outputElement.setText(outputPath.expandMacros());
            model.addContent(outputElement);
        }

        // Exclusion lists go to the target element, not the model, and readExclusions reads them
        // from there.
        excludedLayout.write(target);
        excludedCompile.write(target);

        prebuildTask.write(model);
        postbuildTask.write(model);
    }

    @Override
    public void read(Element source) throws ReadError {
        readModel(source);
        readExclusions(source);
    }

    /**
     * Missing sections come back as children from findOrCreateChild, so absent data reads as
     * empty.
     */
    private void readModel(Element source) throws ReadError {
        Element model = findOrCreateChild(source, "model");
        Element jdkContainer = findOrCreateChild(model, "jdk-list");
        List jdks = jdkContainer.getChildren("jdk");
        for (int i = 0; i < jdks.size(); i++) {
            Element element = (Element)jdks.get(i);
            String jdkName = element.getAttributeValue("name");
            if (jdkName != null) {
                // JDK names that are missing are skipped; a project SDK name not in the list is
                // still created and added.
                addJdk(getOrCreateJdk(jdkName));
            }
        }
        String sdkName = model.getAttributeValue("jdk");
        if (sdkName != null) {
            setProjectSdk(getOrCreateJdk(sdkName));
        }

        Element projectOutput = model.getChild("output-path");
        if (projectOutput != null) {
            setOutputPath(getElementFactory().createProperty(this, projectOutput.getTextTrim()));
        }

        getGlobalContainer().read(findOrCreateChild(model, "global"));
        projectLibraries.read(model);

        // All modules are created first and read only after the settings, so a module being read
        // can find any sibling.
        List moduleList = findOrCreateChildren(model, "module");
        Map moduleMap = new HashMap();
        for (int i = 0; i < moduleList.size(); i++) {
            Element moduleElement = (Element)moduleList.get(i);
            Module p = createModule(moduleElement.getAttributeValue("name"));
            moduleMap.put(p, moduleElement);
        }

        // Settings are stored as "element" children of the "settings" element
        List settings = findOrCreateChild(model, "settings").getChildren("element");
        for (int i = 0; i < settings.size(); i++) {
            Element setting = (Element)settings.get(i);
            if ("charset".equals(setting.getAttributeValue("name"))) {
                String path = setting.getAttributeValue("value");
                // Blank charset values keep the current charset.
                if (!ClassNames.isEmpty(path)) {
                    charset = path;
                }
            }
        }

        for (Iterator iterator = moduleMap.keySet().iterator(); iterator.hasNext();) {
            Module p = (Module)iterator.next();
            p.read((Element)moduleMap.get(p));
        }

        prebuildTask.read(model);
        postbuildTask.read(model);
    }

    public void readExclusions(Element source) throws ReadError {
        excludedLayout.read(source);
        excludedCompile.read(source);
    }

    public TrackableNode getRoot() {
        return (TrackableNode)getParentOfType(TrackableNode.Root.class, false, this);
    }

    final public LibraryEntry[] getAllElements() {
        refresher.get();
        return (LibraryEntry[])allElements.toArray(new LibraryEntry[allElements.size()]);
    }

    final public Module[] getModulesForLibrary(LibraryEntry library) {
        return findModulesFor(library);
    }

    final public Module[] getModulesForModule(Module module) {
        return findModulesFor(module);
    }

    public Module[] getModulesForJdk(LibraryItem library) {
        return findModulesFor(library);
    }

    /**
     * Returns the shared empty array when no module depends on the element.
     */
    private Module[] findModulesFor(Dependee element) {
        refresher.get();
        Map map = findDependencyMap(element);
        List modules = (List)map.get(element);
        if (modules == null) {
            return NO_MODULES;
        }
        return (Module[])modules.toArray(new Module[modules.size()]);
    }

    /**
     * Picks the first registered class the element is assignable to; with a HashMap that order is
     * not fixed if several match.
     */
    private Map findDependencyMap(Dependee element) {
        Class type = null;
        for (Iterator iterator = dependencyMaps.keySet().iterator(); iterator.hasNext();) {
            Class aClass = (Class)iterator.next();
            if (aClass.isAssignableFrom(element.getClass())) {
                type = aClass;
                break;
            }
        }
        Map map = (Map)dependencyMaps.get(type);
        assert map != null: "Cannot find dependency map for elemenet: " + element;
        return map;
    }

    /**
     * Recollects every library path and source folder, then maps each dependency type to the
     * modules using it.
     */
    private void rebuildDependencies() {
        dependencyMaps = new HashMap();
        allElements = new LinkedHashSet();

        visit(new TypeDispatchVisitor() {
            @Override
            public void visitGroup(LibraryClassPath p) {
                allElements.add(p);
            }

            @Override
            public void visitSourceFolderNode(SourceFolderNode p) {
                allElements.add(p);
            }
        }, true);

        buildDependencyMap(LibraryEntry.class);
        buildDependencyMap(Module.class);
        buildDependencyMap(LibraryItem.class);
    }

    /**
     * Each dependency maps to the modules that use it, in module order; a module repeats if it
     * lists the same dependency twice.
     */
    private void buildDependencyMap(Class type) {
        Map dependencies = new HashMap();
        Module[] modules = getAllModules();
        for (int i = 0; i < modules.length; i++) {
            Module module = modules[i];

            List elements = module.getDependenciesOfType(type);
            for (int j = 0; j < elements.size(); j++) {
                DependencyNode library = (DependencyNode)elements.get(j);
                if (!dependencies.containsKey(library)) {
                    dependencies.put(library, new ArrayList());
                }
                List list = (List)dependencies.get(library);
                list.add(module);
            }
        }
        dependencyMaps.put(type, dependencies);
    }

    public final void setResourcePatterns(String[] resourcePatterns) {
        this.resourcePatterns = resourcePatterns;
    }

    public final String[] getResourcePatterns() {
        return resourcePatterns;
    }

    private String[] mainClasses = EMPTY_FILES;
    private String languageLevel;

    public void setMainClasses(String[] mainClasses) {
        this.mainClasses = mainClasses;
    }

    public String[] getClassNames() {
        return mainClasses;
    }

    public void setLanguageLevel(String languageLevel) {
        this.languageLevel = languageLevel;
    }

    public String getLanguageLevel() {
        return languageLevel;
    }

    @Override
    public String toString() {
        return "bee=" + getName();
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    /**
     * A new JDK is added and then enabled.
     */
    public LibraryItem getOrCreateJdk(String name) {
        LibraryItem jdk = findJdk(name);
        if (jdk == null) {
            jdk = new LibraryItem(name);
            addJdk(jdk);
            jdk.setEnabled(true);
        }
        return jdk;
    }

    public IncludeExcludeGroup getCompilerIgnoredFiles() {
        return compilerIgnored;
    }

    public ExternalScripts getPrebuildHook() {
        return prebuildTask;
    }

    public ExternalScripts getPostbuildHook() {
        return postbuildTask;
    }

    public static class Test extends BeeModelImpl.Cached {
        public Test(AppContainer project) {
            super(project, new FilePath("."), "test");
        }
    }

    /**
     * Project built on file system "." with a given or unknown SDK loader; the project argument
     * only feeds the SDK loader.
     */
    public static class Cached extends BeeModelImpl {
        public Cached(AppContainer project, FilePath file, String path) {
            this(null, file, path, new ImportSource.Unknown(project));
        }

        public Cached(AppContainer project, FilePath file, String path, ImportSource sdkLoader) {
            super(new FilePath("."), file, path, sdkLoader);
        }
    }

    @Override
    public IconSource createPresentation() {
        // The icon comes from the SDK loader's type, so the loader must not be null.
        return new IconSource.Impl(getSdkLoader().getIcon(), getSdkLoader().getIcon(), getSdkLoader().getDisabledIcon()) {
            public String getText(boolean selected) {
                return "Project: " + BeeModelImpl.this.getName();
            }
        };
    }

    /**
     * Intentionally empty: the project itself cannot be deleted.
     */
    @Override
    public void delete() {
    }

    private String[] resourcePatterns = EMPTY_FILES;
    private IncludeExcludeGroup compilerResources = new IncludeExcludeGroup(this, "compilerResources");

    public IncludeExcludeGroup getCompilerResources() {
        return compilerResources;
    }

    private final static String[] EMPTY_FILES = new String[0];
}
