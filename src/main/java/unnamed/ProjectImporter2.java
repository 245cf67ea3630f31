package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import java.io.File;
import java.util.ArrayList;

public class ProjectImporter2 extends ProjectImporter.Impl {
  private GlobalPropertiesReader importer2;
  private ArrayList modulePaths = new ArrayList(1);

  public ProjectImporter2(EditorManager configOwner) {
    super(configOwner);
  }

  @Override
  public Project3 importProject(ProjectWindow progress, ConfiguredSource source, ProjectSettings2 settings) throws CannotImportProjectException {
    FilePath sourceDir = source.getSource().getDirectory();
    Project4 project = new Project4(source.getSource(), sourceDir, source.getLabel(), settings);

    // importer2 is set here, so getCompletionTask and createPostAction need importProject to have
    // run first.
    importer2 = new GlobalPropertiesReader(getImporter(), project);
    importer2.prepareImport();
    return project;
  }

  @Override
  public Runnable createPostAction(ProjectWindow progress) throws CannotImportProjectException {
    Runnable runnable = getCompletionTask();

    FilePath[] importPaths = getProject().getModel().getImportPaths();
    // A project with no import paths fails the whole import rather than yielding an empty project.
    if (importPaths == null || importPaths.length == 0) {
      throw new CannotImportProjectException("Import path list must not be empty");
    }

    for (int i = 0; i < importPaths.length; i++) {
      importModule(importPaths[i], progress);
    }

    // Names collected across all modules, including sub-modules, become the resource patterns.
    getResult().setResourcePatterns((String[]) modulePaths.toArray(new String[modulePaths.size()]));
    return runnable;
  }

  /**
   * Returns null when the descriptor cannot be read; the failure is logged as a warning and the
   * rest of the import goes on.
   */
  private Module importModule(FilePath dir, ProjectWindow progress) {
    String relative = PathUtil.relativeTo(getResult(), dir.getPath());

    PathRef.BasicPath path = null;
    // Paths under the project root are kept relative, others absolute.
    if (relative != null) {
      path = new PathRef.Relative(getResult(), relative);
    }
    else {
      path = new PathRef.Absolute(dir.getPath());
    }
    Module module;
    ModuleDescriptor descriptor;
    try {
      descriptor = new ModuleDescriptor(dir.getPath(), getContext(), progress);
      if (!getImporter().getProjectSettings().isEmpty() && descriptor.getLocation() != null) {
        getImporter().getProjectSettings().setLocation(new FilePath(descriptor.getLocation()).getNormalized());
        // A moved settings location means the global properties must be read again before library
        // values are looked up.
        importer2.prepareImport();
      }

      String name = descriptor.getOutputName();
      if (!ClassNames.isBlank(name)) {
        modulePaths.add(name);
      }
      // Source paths come as one comma separated string, for example "src,gen" gives two patterns.
      String[] sourcePaths = descriptor.getSourcePaths().split(",");
      for (int i = 0; i < sourcePaths.length; i++) {
        getResult().getCompilerResources().addPattern(sourcePaths[i]);
      }
    }
    catch (CannotImportProjectException e) {
      // Log it
      progress.logWarning("Cannot load module from folder: " + dir.getPath(), e);
      return null;
    }

    module = new ProjectModule(descriptor.getModuleName(), new PathElement(path));
    module.setLangLevel(descriptor.getLangLevel());
    // The module returned by addModule is used from here on, not the one just built.
    module = getResult().addModule(module);

    String platform = descriptor.getPlatform();
    // The "default_platform" value leaves the JDK unset.
    if (!"default_platform".equals(platform)) {
      module.setJdk(getResult().getOrCreateJdk(platform));
    }
    addModuleDependencies(descriptor, module);
    addClasspathEntries(descriptor, module);
    importSubModules(dir.getPath(), descriptor, module, progress);
    setupSourceRoots(descriptor, module);
    return module;
  }

  private void addModuleDependencies(ModuleDescriptor descriptor, Module module) {
    String[] dependencies = descriptor.getModuleDependencies();
    for (int i = 0; i < dependencies.length; i++) {
      String name = dependencies[i];
      module.addDependency(module.getFactory().createDependency(module, name));
    }
    dependencies = descriptor.getExportedDependencies();
    for (int i = 0; i < dependencies.length; i++) {
      String name = dependencies[i];
      module.addDependency(module.getFactory().createDependency(module, name)).setExported(true);
    }
  }

  private void importSubModules(String dirPath, ModuleDescriptor descriptor, Module module, ProjectWindow progress) {
    String[] subModules = descriptor.getSubModules();
    for (int i = 0; i < subModules.length; i++) {
      String subName = subModules[i];

      FilePath subDir = new FilePath(descriptor.getModulePath(subName));
      if (!subDir.isAbsolute()) {
        subDir = new FilePath(dirPath, subDir.getRawPath()).normalize();
      }
      // Imports the parent directory of the resolved path, since descriptor paths point into the
      // module folder; a sub-module that fails is skipped.
      Module subModule = importModule(new FilePath(subDir.getParentPath()), progress);
      if (subModule != null) {
        module.addSubModule(subModule);
      }
    }
  }

  private void setupSourceRoots(ModuleDescriptor descriptor, Module module) {
    String[] rootNames = descriptor.getSourceRootNames();
    for (int i = 0; i < rootNames.length; i++) {
      String rootName = rootNames[i];
      ModuleBuilder builder = new ModuleBuilder(module, module, module.getFactory());
      String rootPath = descriptor.getSourceRootPath(rootName);
      if (rootPath != null) {
        SourceFolderNode folder = module.getFactory().createFolder(module, rootPath);
        builder.getContainer().addFolder(folder, AccessMode.READ);
      }
    }
  }

  private void addClasspathEntries(ModuleDescriptor descriptor, Module module) {
    String[] libraryNames = descriptor.getClasspathEntries();
    for (int i = 0; i < libraryNames.length; i++) {
      String libraryName = libraryNames[i];
      module.addDependency(((Dependee) getResult().getGlobalContainer().createNamed(libraryName, AccessMode.QUERY)));

      LibraryClassPath libraryPath = new ModuleBuilder(getResult(), getResult().getGlobalContainer(), module.getFactory())
        .getContainer().createNamed(libraryName, AccessMode.QUERY);
      module.addDependency((Dependee) libraryPath);

      if (importer2 != null) {
        String value = importer2.getLibraryValue(libraryName);
        if (value != null) {
          // The value is split on the platform path separator and empty parts are skipped, so
          // "a.jar::b.jar" on Unix adds two paths.
          String[] paths = value.split(File.pathSeparator);
          for (int i1 = 0; i1 < paths.length; i1++) {
            String path = paths[i1];
            if (path.length() == 0) continue;
            libraryPath.addLibraryPath(libraryPath.getFactory().createPath(getResult(), path));
          }
          // Resolved only when the reader has a value for this library; otherwise it stays
          // unresolved.
          libraryPath.setResolved(true);
        }
        else {
          libraryPath.setResolved(false);
        }
      }
      else {
        libraryPath.setResolved(false);
      }
    }
  }

  public Runnable getCompletionTask() {
    // Runs prepareImport again and returns its completion runnable.
    return importer2.prepareImport();
  }
}
