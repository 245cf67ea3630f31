/*
 * Imports one project of a workspace into the BeeModel. The constructor reads the project's
 * .project file for its name and referenced projects, creating or reusing a module for each and
 * linking them as dependencies. It then reads .classpath and queues one resolver per source root
 * and library entry. Those resolvers run only when resolveAll is called, so calling it after all
 * projects are loaded lets workspace-relative entries find modules created by later imports;
 * entries whose module is still missing are skipped. Entries marked exported are collected into
 * the modules and libraries lists.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;
import com.weldenex.util.containers.ArrayListEx;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class EclipseProjectImporter {
  private BeeModel workspace = null;

  /**
   * Resolvers queued by load, run in insertion order by resolveAll: source roots before libraries.
   */
  private ArrayList resolvers = new ArrayList();

  /**
   * Filled only by resolvers for exported entries; getModules and getLibraries expose read-only
   * views, the static getters the lists themselves.
   */
  private ArrayListEx modules = new ArrayListEx();
  private ArrayListEx libraries = new ArrayListEx();

  private ProjectModule rootModule;

  private ImportSource loader;
  private SettingsReader settings;

  public EclipseProjectImporter(BeeModel container, EclipseProjectScanner.ModuleInfo importedModule, ImportSource loader,
      SettingsReader settings) throws CannotImportProjectException {

    assert container != null;

    workspace = container;
    this.loader = loader;
    this.settings = settings;

    load(importedModule);
  }

  public ProjectModule getRootModule() {
    return rootModule;
  }

  private void load(EclipseProjectScanner.ModuleInfo importedModule) throws CannotImportProjectException {
    assert (importedModule != null);

    FilePath path = importedModule.getLocation();

    PathRef.BasicPath root;

    // A project inside the workspace gets a workspace-relative content root; relativeTo returns
    // null for one outside it, which then gets an absolute root.
    String relativePath = PathUtil.relativeTo(workspace, path.getAbsoluteNormalizedPath());

    if (relativePath != null) {
      root = new PathRef.Relative(workspace, relativePath);
    }
    else {
      root = new PathRef.Absolute(path.getAbsoluteNormalizedPath());
    }

    FileInputStream inputStream = null;

    try {
      // Only this stream needs closing; the .classpath document is built straight from a File.
      inputStream = new FileInputStream(new FilePath(path + "/.project").toFile());
      SAXBuilder builder = new SAXBuilder();
      disableExternalEntities(builder);

      Document document = builder.build(inputStream);
      ProjectDescription description = new ProjectDescription();

      description.read(document.getRootElement());

      //create module

      rootModule = getOrCreateModule(description.getName());

      if (rootModule == null) return;

      //attach root to the module
      rootModule.setContentRoot(new PathElement(root));

      //create dependencies

      String[] projectDeps = description.getProjects();

      // Each referenced project name becomes, or reuses, a module that the root depends on; an
      // empty name throws.
      for (int i = 0; i < projectDeps.length; i++) {
        Module projectModule = getOrCreateModule(projectDeps[i]);

        if (projectModule != null) {
          rootModule.addDependency(projectModule);
        }
      }

      ClasspathReader reader = new ClasspathReader();

      SAXBuilder builder2 = new SAXBuilder();
      disableExternalEntities(builder2);

      Document document2 = builder2.build(new FilePath(path + "/.classpath").toFile());

      reader.parse(document2.getRootElement());

      // Source roots are queued before libraries, so resolveAll handles them in that order.
      addSourceResolutions(reader, rootModule);

      addLibraryResolutions(rootModule, reader);

      // Settings are loaded, parsed and resolved in this order before the source level property is
      // read for the module's language level.
      SettingsReader rh = new SettingsReader(path.getAbsoluteNormalizedPath(), loader, settings);

      rh.load();
      rh.parse();
      rh.resolve();

      rootModule.setLangLevel(rh.getProperties().getProperty(SettingsReader.SOURCE_LEVEL));
    }
    catch (JDOMException jdomException) {
      // Malformed XML in either file ends up here; a missing or unreadable file is an IOException
      // below.
      throw new CannotImportProjectException("Not a valid Eclipse project file", jdomException);
    }
    catch (IOException ioException) {
      throw new CannotImportProjectException("Cannot read Eclipse project file", ioException);
    }
    finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        }
        catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }

  // external entities and DTDs in workspace files are not resolved
  private static void disableExternalEntities(SAXBuilder builder) {
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
  }

  public List getModules() {
    return modules.getReadOnlyList();
  }

  public List getLibraries() {
    return libraries.getReadOnlyList();
  }

  public void resolveAll() {
    for (int i = 0; i < resolvers.size(); i++) {
      Resolver resolver = (Resolver) resolvers.get(i);

      resolver.resolve();
    }
  }

  private void addLibraryResolutions(Module module, ClasspathReader reader) {
    PathPattern[] libraries = reader.getLibraries();

    for (int i = 0; i < libraries.length; i++) {
      PathPattern bePathPattern = libraries[i];

      resolvers.add(new LibResolution(module, bePathPattern));
    }
  }

  private void addSourceResolutions(ClasspathReader reader, Module owner) {
    PathPattern[] paths = reader.getSourceRoots();

    for (int i = 0; i < paths.length; i++) {
      PathPattern path = paths[i];

      resolvers.add(new SourceResolution(owner, path));
    }
  }

  /**
   * Looks the name up in the workspace first, so a project seen earlier as a dependency gets the
   * same module: if A lists B, B's module is created then and reused when B itself is imported. A
   * null or empty name throws.
   */
  private ProjectModule getOrCreateModule(String moduleName) throws CannotImportProjectException {
    if (CommonUtils.isNotEmpty(moduleName)) {

      ProjectModule module = (ProjectModule) workspace.getModule(moduleName);

      if (module != null) {
        return module;
      }

      ProjectModule indexedModule = new ProjectModule(moduleName);

      workspace.addModule(indexedModule);

      return indexedModule;
    }

    throw new CannotImportProjectException("Module has not name.");
  }

  public class LibResolution extends Resolver {
    private PathPattern entry;

    public LibResolution(Module owner, PathPattern entry) {
      super(owner);

      this.entry = entry;
    }

    @Override
    public void resolve() {
      ImportContext moduleDigester = new ImportContext(module, module, module.resolveProject(true).getElementFactory());

      PathPattern javaClasspathEntry = entry;
      String path = javaClasspathEntry.getPath();

      // workspace paths are resolved against the referenced module

      if (path.startsWith("/")) {
        // Paths starting with / name a workspace project first; if no module has that name yet,
        // the entry is dropped.
        path = resolvePath(path);

        if (path == null) return;
      }

      SourceFolderNode library = moduleDigester.getPathFactory().createFunction(moduleDigester.getProject(), path);
      // The .classpath entry defines the jar (READ), as an IDEA module library does; QUERY left it
      // "referenced, but not defined".
      SourceFolderNode resolvedLibrary = moduleDigester.getLibraries().resolveItemIn(library, AccessMode.READ);

      // Only exported libraries go into the shared list; every resolved library becomes a
      // dependency of the owning module and is marked processed.
      if (javaClasspathEntry.isExported()) {
        libraries.add(resolvedLibrary);
      }

      module.addDependency(resolvedLibrary);

      resolvedLibrary.setProcessed(true);
    }
  }

  public class SourceResolution extends Resolver {
    private PathPattern entry;

    public SourceResolution(Module module, PathPattern entry) {
      super(module);

      this.entry = entry;
    }

    @Override
    public void resolve() {
      PathPattern javaClasspathEntry = entry;

      String path = javaClasspathEntry.getPath();

      // An empty path means the project directory itself, so it becomes the source root ".".
      if (ClassNames.isEmpty(path)) {
        path = ".";
      }

      // Relative paths are source roots of this module; paths starting with / name another
      // project, which becomes a dependency and is also recorded when exported.
      if (!path.startsWith("/")) {
        SourceRoot source = module.resolveProject(true).getElementFactory().createLookup(module, path);

        module.addSource(source);
      }
      else {
        Module dependencyModule = findModule(path);

        if (dependencyModule == null) return;

        if (javaClasspathEntry.isExported()) {
          modules.add(dependencyModule);
        }

        module.addDependency(dependencyModule);
      }
    }
  }

  /**
   * Base of the queued tasks; resolve does nothing here, and each subclass does its own work
   * against the owning module.
   */
  public class Resolver {
    public Module module;

    public Resolver(Module module) {
      this.module = module;
    }

    public void resolve() {
    }

    public Module findModule(String path) {
      return findModule(ClassNames.split(path, "/"));
    }

    /**
     * Only the first segment counts: it is looked up as a module name in the owning module's
     * project; an empty array gives null.
     */
    public Module findModule(String[] nodes) {
      if (nodes.length < 1) return null;

      return this.module.getProject(true).getModule(nodes[0]);
    }

    /**
     * Maps a workspace path to a file path by taking the module named by the first segment and
     * appending every later segment with /, or returns null when that module is not found.
     */
    public String resolvePath(String eclipsePath) {
      String[] nodes = ClassNames.split(eclipsePath, "/");
      Module dependencyModule = findModule(nodes);

      if (dependencyModule == null) return null;

      String resolved = dependencyModule.getPath();

      for (int i = 1; i < nodes.length; i++) {
        resolved = resolved + "/" + nodes[i];
      }

      return resolved;
    }
  }

  public static ArrayListEx getLibraryList(EclipseProjectImporter _this) {
    return _this.libraries;
  }

  public static ArrayListEx getModuleList(EclipseProjectImporter _this) {
    return _this.modules;
  }
}
