/*
 * Imports NetBeans project folders into a BeeModel in two steps. doImport creates the model and
 * the global properties reader. createPostAction then imports each source path as a module, and
 * references to other projects are imported recursively as dependent modules. Each module gets
 * file references, classpath libraries, and source and test roots. The output names gathered
 * across the recursion become the model's resource patterns. A folder that fails to load is logged
 * and skipped.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import java.io.File;
import java.util.ArrayList;

public class NetBeansProjectImporter extends ProjectImporter.Impl {
  private GlobalPropertiesReader propertiesReader;
  /**
   * Output names gathered while importing; cleared at the start of each createPostAction.
   */
  private ArrayList modulePaths = new ArrayList(1);

  public NetBeansProjectImporter(EditorManager configOwner) {
    super(configOwner);
  }

  @Override
  public BeeModel doImport(ProjectWindow progress, ConfiguredSource source, ImportSource settings) throws CannotImportProjectException {
    FilePath sourceDir = source.getSource().getPath();
    BeeModelImpl project = new BeeModelImpl(source.getSource(), sourceDir, source.getLabel(), settings);

    // propertiesReader is set here, so getCompletionTask and createPostAction need importProject to have
    // run first.
    propertiesReader = new GlobalPropertiesReader(getImporter(), project);
    propertiesReader.prepareImport();
    return project;
  }

  @Override
  public Runnable createPostAction(ProjectWindow progress) throws CannotImportProjectException {
    // The completion task is taken from prepareImport before any module is imported.
    Runnable runnable = getCompletionTask();
    modulePaths.clear();

    FilePath[] importPaths = getProject().getSource().getPaths();
    // A null or empty path list stops the import with an exception.
    if (importPaths == null || importPaths.length == 0) {
      throw new CannotImportProjectException("Import path list must not be empty");
    }

    for (int i = 0; i < importPaths.length; i++) {
      importModule(importPaths[i], progress);
    }

    // Includes the names from sub-modules too, since importModule adds to the list on each
    // recursive call.
    getResult().setResourcePatterns((String[]) modulePaths.toArray(new String[modulePaths.size()]));
    return runnable;
  }

  private Module importModule(FilePath dir, ProjectWindow progress) {
    // A folder under the result's base gets a relative path; when relativeTo gives null, the
    // absolute path is used instead.
    String relative = PathUtil.relativeTo(getResult(), dir.getPath());

    PathRef.BasicPath path = null;
    if (relative != null) {
      path = new PathRef.Relative(getResult(), relative);
    }
    else {
      path = new PathRef.Absolute(dir.getPath());
    }
    ProjectModule module;
    NetBeansProjectReader descriptor;
    try {
      descriptor = new NetBeansProjectReader(dir.getPath(), getContext(), progress);
      // When the config path parameter already holds a path and the descriptor has a location, the
      // parameter is moved to that canonical location and the properties are prepared again.
      if (getImporter().getConfigPathParameter().hasPath() && descriptor.getLocation() != null) {
        getImporter().getConfigPathParameter().setPath(new FilePath(descriptor.getLocation()).getCanonicalFile());
        propertiesReader.prepareImport();
      }

      String name = descriptor.getOutputName();
      // Blank output names are not added to the resource patterns.
      if (!ClassNames.isBlank(name)) {
        modulePaths.add(name);
      }
      // The files kept out of the classes come as one comma separated string, for example
      // "**/*.java,**/*.form" gives two resource excludes.
      String[] sourcePaths = descriptor.getExcludedClasses().split(",");
      for (int i = 0; i < sourcePaths.length; i++) {
        getResult().getCompilerResources().getExcluded(sourcePaths[i]);
      }
    }
    catch (CannotImportProjectException e) {
      // Log it
      progress.logWarning("Cannot load module from folder: " + dir.getPath(), e);
      // Returning null tells importSubModules to skip this folder.
      return null;
    }

    module = new ProjectModule(descriptor.getModuleName(), new PathElement(path));
    module = (ProjectModule) getResult().addModule(module);
    // Set on the module kept, so a reload changes the level of a module already there.
    module.setLangLevel(descriptor.getLangLevel());

    String platform = descriptor.getPlatform();
    // The name "default_platform" leaves the module's JDK unset; any other name gets a JDK created
    // or reused under that name.
    if (!"default_platform".equals(platform)) {
      module.setJdk(getResult().getOrCreateJdk(platform));
    }
    addModuleDependencies(descriptor, module);
    addClasspathEntries(descriptor, module);
    importSubModules(dir.getPath(), descriptor, module, progress);
    setupSourceRoots(descriptor, module);
    return module;
  }

  private void addModuleDependencies(NetBeansProjectReader descriptor, ProjectModule module) {
    // Jar files on the class path; the projects referred to become dependencies in
    // importSubModules.
    String[] dependencies = descriptor.getFileReferences();
    for (int i = 0; i < dependencies.length; i++) {
      String name = dependencies[i];
      // Each file reference name is looked up as a build property, and the resulting value becomes
      // a read dependency.
      module.addDependency(module.resolveItemIn(module.getCache().createFunction(module, descriptor.getBuildProperty(name)), AccessMode.READ));
    }
  }

  private void importSubModules(String dirPath, NetBeansProjectReader descriptor, ProjectModule module, ProjectWindow progress) {
    String[] subModules = descriptor.getSubModules();
    for (int i = 0; i < subModules.length; i++) {
      String subName = subModules[i];

      FilePath subDir = new FilePath(descriptor.getModulePath(subName));
      // A relative sub-module path is resolved against the parent folder and made canonical; for
      // example, "../lib" under "/work/app" becomes "/work/lib".
      if (!subDir.isAbsolute()) {
        subDir = new FilePath(dirPath, subDir.getRawPath()).getCanonicalFile();
      }
      // A sub-module that fails is skipped.
      Module subModule = importModule(subDir, progress);
      if (subModule != null) {
        module.addDependency(subModule);
      }
    }
  }

  private void setupSourceRoots(NetBeansProjectReader descriptor, ProjectModule module) {
    String[] rootNames = descriptor.getSourceRoots();
    for (int i = 0; i < rootNames.length; i++) {
      module.addSource(module.getCache().createLookup(module, rootNames[i]));
    }
    rootNames = descriptor.getTestRoots();
    for (int i = 0; i < rootNames.length; i++) {
      // Test roots are added the same way as source roots and then flagged as test sources.
      module.addSource(module.getCache().createLookup(module, rootNames[i])).setTestSource(true);
    }
  }

  private void addClasspathEntries(NetBeansProjectReader descriptor, ProjectModule module) {
    String[] libraryNames = descriptor.getClasspathEntries();
    for (int i = 0; i < libraryNames.length; i++) {
      String libraryName = libraryNames[i];
      // Each library name is added twice: once as a named entry of the global container, and once
      // as a library class path built through an ImportContext.
      module.addDependency(((Dependee) getResult().getGlobalContainer().createNamed(libraryName, AccessMode.QUERY)));

      LibraryClassPath libraryPath = new ImportContext(getResult(), getResult().getGlobalContainer(), module.getCache())
        .getLibraries().createNamed(libraryName, AccessMode.QUERY);
      module.addDependency((Dependee) libraryPath);

      if (propertiesReader != null) {
        String value = propertiesReader.getLibraryValue(libraryName);
        if (value != null) {
          // The value is split on the platform path separator and empty parts are skipped; for
          // example, "a.jar:b.jar:" on Unix adds two paths. A library with paths from the
          // properties is set disabled, and otherwise it is set enabled.
          String[] paths = value.split(File.pathSeparator);
          for (int i1 = 0; i1 < paths.length; i1++) {
            String path = paths[i1];
            if (path.length() == 0) continue;
            libraryPath.addLibraryPath(libraryPath.getCache().createElement(getResult(), path));
          }
          libraryPath.setEnabled(false);
        }
        else {
          libraryPath.setEnabled(true);
        }
      }
      else {
        libraryPath.setEnabled(true);
      }
    }
  }

  public Runnable getCompletionTask() {
    // Each call runs prepareImport again and returns the Runnable it produces.
    return propertiesReader.prepareImport();
  }
}
