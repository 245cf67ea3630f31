/*
 * Validates a build element and everything beneath it, collecting problems in a new
 * HighlightResult that validate returns. A single visitor walk records per-element problems while
 * gathering source roots, project models and whether a forms runtime jar was seen. After the walk,
 * checks over the whole collection run: nested roots, content roots, lay-out and test
 * dependencies, the launcher when the whole project is validated, and the missing forms jar. A
 * second walk over the editor manager's settings checks path settings. cancel sets a flag that
 * both walks poll, aborting with InterruptedRuntimeException.
 */
package unnamed;

import com.weldenex.build.model.highlighting.impl.InterruptedRuntimeException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectValidator {

  private BuildProject project;
  /**
   * Set only by cancel and never reset. After a cancel, every later validate call aborts at the
   * first polled element.
   */
  private boolean cancelled;
  /**
   * Replaced at the start of each validate call; getProblems returns the result of the latest
   * call.
   */
  private HighlightResult reporter;
  /**
   * Compared against the lower-cased file name of each existing library path.
   */
  private static final String FORMS_RUNTIME_JAR = "forms_rt.jar";
  /**
   * The host's editor manager, captured per validate call. checkPath compares against two of its
   * path settings by identity.
   */
  private EditorManager settings;

  public HighlightResult validate( BuildElement build ) throws InterruptedRuntimeException {
    project = build.getBuildProject();
    settings = project.getHost().getEditorManager();
    this.reporter = new HighlightResult();
    // True only when the validated element is the project object itself. Only then is the launcher
    // checked.
    final boolean closure = build == project;
    final List sourceRoots = new ArrayList();
    final List models = new ArrayList();
    final List nonTestTargets = collectNonTestTargets();
    // One-element array so the anonymous visitor can set it. It becomes true once any existing
    // library path has the file name forms_rt.jar, compared case-insensitively.
    final boolean[] formsRtFound = new boolean[1];

    build.accept(new TypeDispatchVisitor() {
      @Override
      public void visitDefault(ModelElement element) {
        // The cancellation poll happens once per element that reaches the default visit.
        throwIfCancelled();
        getProblemsOf( ProjectValidator.this).register(element);
      }

      @Override
      public void visitNode(SourceRoot sourceRoot) {
        super.visitNode(sourceRoot);
        // Hidden roots are skipped here and left out of the collected roots, so they get none of
        // the later nested, content-root, lay-out or test checks.
        if (sourceRoot.isHidden()) return;
        sourceRoots.add(sourceRoot);
        // A missing directory is reported only for roots not excluded from compilation.
        if (!sourceRoot.isExcluded(true, ModelScope.COMPILATION) && !new File(sourceRoot.getPath()).exists()) {
          ProjectProblems.SourceRootDoesntExist error = new ProjectProblems.SourceRootDoesntExist();
          getProblemsOf( ProjectValidator.this).addProblem(sourceRoot, error);
        }
      }

      @Override
      public void visitErrorNodeHolder(CopyNode element) {
        super.visitErrorNodeHolder(element);
        if (!element.getFile().exists()) {
          getProblemsOf(ProjectValidator.this).addProblem(element, new ProjectProblems.MissingSourceFile());
        }
      }

      @Override
      public void visitScope(Module module) {
        // Source levels are compared as strings with compareTo, and a module whose level is null
        // is skipped. For example, module "1.4" with dependent "1.5" gives a negative result and
        // reports IncompatibleLangLevels on the module, related to the dependent, but only when
        // needsLayout holds for both.
        final String property = ModuleCompileAntGenerator.getSourceLevel(module, module.getJdk());
        if (property == null) return;
        List list = module.getDependents(Module.class);
        for (int i = 0; i < list.size(); i++) {
          Module m2 = (Module) list.get(i);
          String s2 = ModuleCompileAntGenerator.getSourceLevel(m2, m2.getJdk());
          if (s2 == null) continue;
          if (property.compareTo(s2) < 0 && needsLayoutOf(ProjectValidator.this,m2) && needsLayoutOf(ProjectValidator.this,module)) {
            ProjectProblems.IncompatibleLangLevels error = new ProjectProblems.IncompatibleLangLevels();
            error.setRelatedElement( (Navigable) m2);
            getProblemsOf(ProjectValidator.this).addProblem(module, error);
          }
        }
      }

      @Override
      public void visitModelNode(Node node) {
        super.visitModelNode(node);
        // The node name is checked with PathUtil.isValidPath.
        checkFileNameOf(ProjectValidator.this, node.getName(), node);
        NodeTree tree = node.getParentFolder();
        if (tree != null) {
          Node[] children = tree.getChildren();
          for (int i = 0; i < children.length; i++) {
            Node child = children[i];
            // Detached siblings and the node itself are ignored. The node gets one DuplicateName
            // problem per attached sibling with an equal name.
            if (!child.isAttached()) continue;
            if (child == node) continue;
            if (child.getName().equals( node.getName())) {
              getProblemsOf(ProjectValidator.this).addProblem(node, new ProjectProblems.DuplicateName());
            }
          }
        }
      }

      @Override
      public void visitProjectModel(ProjectModel model) {
        super.visitProjectModel(model);
        models.add(model);
        // For each non-skipped root, every module that depends on the root's module is examined.
        // That module's dependencies are split into three buckets in precedence order: excluded
        // from compilation, else excluded from layout, else laid out. Laid-out roots that have no
        // layout dependency are also listed in notLaidOut.
        SourceRoot[] roots = model.getModules();
        for (int i = 0; i < roots.length; i++) {
          SourceRoot sourceRoot = roots[i];
          if (sourceRoot.isSkipped()) continue;
          List layoutDependenciesOf = sourceRoot.getModule().getDependents(Module.class);
          for (int i1 = 0; i1 < layoutDependenciesOf.size(); i1++) {
            Module module = (Module) layoutDependenciesOf.get(i1);
            List dependencies = module.getDependencies(false);
            List notLaidOut = new ArrayList();
            List laidOut = new ArrayList();
            List excludedFromLayout = new ArrayList();
            List excludedFromCompile = new ArrayList();
            for (int i2 = 0; i2 < dependencies.size(); i2++) {
              SourceRoot source = (SourceRoot) dependencies.get(i2);
              if (source.isExcluded(true, ModelScope.COMPILATION)) {
                excludedFromCompile.add(source);
              } else if (source.isExcluded(true, ModelScope.LAYOUT)) {
                excludedFromLayout.add(source);
              } else {
                laidOut.add(source);
                if (source.getLayoutFacade().getLayoutDependency() == null) {
                  notLaidOut.add(source);
                }
              }
            }
            if (notLaidOut.size() != 0 || excludedFromCompile.size() != 0 || excludedFromLayout.size() != 0) {
              // Dependencies excluded from compilation take precedence: only those are reported,
              // each related to the model's root, and the layout checks for this module are
              // skipped.
              if (excludedFromCompile.size() > 0) {
                for (int i2 = 0; i2 < excludedFromCompile.size(); i2++) {
                  SourceRoot sourceRoot1 = (SourceRoot) excludedFromCompile.get(i2);
                  ErrorNode error = new ProjectProblems.ExcludedFromCompileDependentModule();
                  getProblemsOf(ProjectValidator.this).addProblem(sourceRoot1, error);
                  error.setRelatedElements(new ModelElement[] {sourceRoot});
                }
              } else {
                Set reportedModules = new HashSet();
                // reportedModules is shared with the checks below, so a root already reported by
                // reportUnlaidDependents is not reported again.
                reportUnlaidDependentsOf(ProjectValidator.this, laidOut, notLaidOut, sourceRoot, module, reportedModules, excludedFromLayout);
                // When every dependency is excluded from layout, one problem goes on the module
                // and all its dependencies are marked as reported. For example, three excluded
                // dependencies give one problem rather than three.
                if (excludedFromLayout.size() > 0 && excludedFromLayout.size() == dependencies.size()) {
                  ProjectProblems.DependentSourceIsExcludedFromLayout error = new ProjectProblems.DependentSourceIsExcludedFromLayout();
                  error.setRelatedElements(new ModelElement[] {sourceRoot});
                  getProblemsOf(ProjectValidator.this).addProblem(module, error);
                  reportedModules.addAll(module.getDependencies(false));
                }
                for (int i3 = 0; i3 < excludedFromLayout.size(); i3++) {
                  SourceRoot excluded = (SourceRoot) excludedFromLayout.get(i3);
                  if (reportedModules.contains(excluded)) continue;
                  ProjectProblems.DependentSourceIsExcludedFromLayout error = new ProjectProblems.DependentSourceIsExcludedFromLayout();
                  error.setRelatedElements(new ModelElement[] {sourceRoot});
                  getProblemsOf(ProjectValidator.this).addProblem(excluded, error);
                }
              }
            }
          }
        }
      }

      @Override
      public void visitPathSetting(PathSetting pathSetting) {
        super.visitPathSetting(pathSetting);
        checkPathOf(ProjectValidator.this, pathSetting);
      }

      @Override
      public void handleEvent(TargetSettings settings) {
        super.handleEvent(settings);
        // Every ordered pair is compared, so a target that shares its name with k others receives
        // k DuplicateTargetName problems.
        ProjectSettings[] targets = settings.getTargets();
        for (int i = 0; i < targets.length; i++) {
          ProjectSettings target = targets[i];
          for (int j = 0; j < targets.length; j++) {
            ProjectSettings target1 = targets[j];
            if (target != target1) {
              if (target.getName().equals( target1.getName())) {
                getProblemsOf(ProjectValidator.this).addProblem(target, new ProjectProblems.DuplicateTargetName());
              }
            }
          }
        }
      }

      @Override
      public void visitNamedElement(LibraryEntry entry) {
        super.visitNamedElement(entry);
        // layoutOnly means the entry is excluded from compilation, and modelOnly means it is
        // excluded from layout. Both flags steer the lay-out checks below.
        boolean layoutOnly = entry.isExcluded(true, ModelScope.COMPILATION);
        boolean modelOnly = entry.isExcluded(true, ModelScope.LAYOUT);
        if (!layoutOnly) {
          // When isEnabled is true, LibraryNotFound is reported and the path files are not
          // checked. The last argument is true when the entry's library is the project library.
          if (entry.isEnabled()) {
            ProjectProblems.LibraryNotFound error = new ProjectProblems.LibraryNotFound();
            error.setRelatedElements(new Navigable[] {entry.getLibrary()});
            getProblemsOf(ProjectValidator.this).addProblem(entry, error, entry.getLibrary() == getProject(ProjectValidator.this).getProjectNode().getProjectLibrary());
          }
          else {
            List pathList = entry.getPaths();
            for (int i = 0; i < pathList.size(); i++) {
              PathElement path = (PathElement) pathList.get(i);
              if (!new File( path.getPath()).exists()) {
                getProblemsOf(ProjectValidator.this).addProblem(path, new ProjectProblems.LibraryFileDoesntExist(), entry.getLibrary() == getProject(ProjectValidator.this).getProjectNode().getProjectLibrary());
              } else if (!formsRtFound[0]) {
                formsRtFound[0] = FORMS_RUNTIME_JAR.equals(path.getNormalized().getFileName().toLowerCase());
              }
            }
          }
        }
        Module[] modules = getProject(ProjectValidator.this).getProjectNode().getModulesForLibrary( entry);
        Node layoutDependency = entry.getLayoutFacade().getLayoutDependency();
        // A library that is laid out but used by no module is reported as extra.
        if (modules.length == 0 && layoutDependency != null) {
          getProblemsOf(ProjectValidator.this).addProblem(entry, new ProjectProblems.ExtraLibraryLaidOut());
        }
        List laidDependencies = new ArrayList();
        // Collects active, non-skipped dependency roots of every module using the library. A root
        // shared by several modules appears once per module.
        for (int i = 0; i < modules.length; i++) {
          List dependenciesList = modules[i].getDependencies(false);
          for (int i1 = 0; i1 < dependenciesList.size(); i1++) {
            SourceRoot root = (SourceRoot) dependenciesList.get(i1);
            if (root.getLayoutFacade().isActive() && !root.isSkipped()) {
              laidDependencies.add(root);
            }
          }
        }
        SourceRoot[] array = (SourceRoot[]) laidDependencies.toArray(new SourceRoot[laidDependencies.size()]);
        // At most one of these three branches fires. In order they report: laid out with no laid
        // dependencies while included in both scopes, excluded from compilation yet needed by laid
        // roots, and needed but not laid out.
        if (layoutDependency != null && laidDependencies.size() == 0 && !modelOnly && !layoutOnly) {
          getProblemsOf(ProjectValidator.this).addProblem(entry, new ProjectProblems.ExtraLibraryLaidOut());
        } else if (layoutOnly && laidDependencies.size() > 0) {
          ErrorNode error = new ProjectProblems.ExcludedFromCompileDependentLibrary();
          error.setRelatedElements(array);
          getProblemsOf(ProjectValidator.this).addProblem(entry, error);
        } else if (layoutDependency == null && laidDependencies.size() > 0 && !(entry.isExcluded(true, ModelScope.LAYOUT) || entry.isEnabled())) {
          ErrorNode error = new ProjectProblems.NotLaidOutLibrary();
          error.setRelatedElements(array);
          getProblemsOf(ProjectValidator.this).addProblem(entry, error);
        }
      }

      @Override
      public void visitLibraryItem(LibraryItem moduleLibraryItem) {
        super.visitLibraryItem(moduleLibraryItem);
        // For the project SDK, ProjectJdkNotFound is reported. For any other item, JdkNotFound is
        // reported only if at least one referencing element is excluded from compilation in
        // neither way, and all such elements become the problem's related elements.
        if (moduleLibraryItem.isEnabled()) {
          if (moduleLibraryItem != getProject(ProjectValidator.this).getProjectNode().getProjectSdk()) {
            KeymapContext[] jdkNodes = moduleLibraryItem.getFacade().getElements();
            List errors = new ArrayList();

            for (int i = 0; i < jdkNodes.length; i++) {
              KeymapContext reference = jdkNodes[i];
              if (!reference.isExcluded(true, ModelScope.COMPILATION) && !reference.isExcludedFrom( ModelScope.COMPILATION)) {
                errors.add(reference);
              }
            }

            if (errors.size() > 0) {
              ProjectProblems.JdkNotFound error = new ProjectProblems.JdkNotFound();
              getProblemsOf(ProjectValidator.this).addProblem(moduleLibraryItem, error);
              error.setRelatedElements( (Navigable[]) errors.toArray(new Navigable[errors.size()]));
            }
          }
          else {
            getProblemsOf(ProjectValidator.this).addProblem(moduleLibraryItem, new ProjectProblems.ProjectJdkNotFound());
          }
        }
      }

      @Override
      public void visitAntCallElement(AntCallElement element) {
        super.visitAntCallElement(element);
        // An ant call whose ant project is null is reported as invalid.
        if (element.getAntProject() == null) {
          getProblemsOf(ProjectValidator.this).addProblem(element, new ProjectProblems.InvalidAntCall());
        }
      }
    },true);

    checkNestedSourceRoots(sourceRoots);
    // Whether any project model was visited decides if the lay-out checks run.
    checkSourceRoots(sourceRoots, models.size() > 0, nonTestTargets);
    if (closure) {
      checkLauncher(models);
    }

    // check for FORMS_RUNTIME_JAR
    if (isFormsEnabled() && !formsRtFound[0]) {
      // Attached to the project node.
      this.reporter.addProblem(project.getProjectNode(), new ProjectProblems.NoFormsRt());
    }

    // This second walk covers the settings outside the build tree. It polls cancellation in the
    // same way and checks path settings with the same checkPath.
    project.getHost().getEditorManager().accept(new SettingsVisitor() {
      @Override
      public void visitElement(ModelElement element) {
        throwIfCancelled();
        getProblemsOf(ProjectValidator.this).register(element);
      }

      @Override
      public void visitPathSetting(PathSetting pathSetting) {
        super.visitPathSetting(pathSetting);
        checkPathOf(ProjectValidator.this, pathSetting);
      }
    }, true);
    return reporter;
  }

  /**
   * True when the module is excluded from compilation in neither way and has at least one
   * dependency.
   */
  private boolean needsLayout(Module m2) {
    return !m2.isExcludedFrom( ModelScope.COMPILATION) && !m2.isExcluded(true, ModelScope.COMPILATION) && m2.getDependencies(false).size() > 0;
  }

  private boolean isFormsEnabled() {
    return project.getProjectNode().getOptions().isFormsEnabled();
  }

  /**
   * The config location is skipped when forms are disabled, and the config path parameter is
   * skipped when building from source is off. An editable setting with no path gets
   * PathMustBeSpecified and nothing more. A set path can receive both FileDoesntExist, when it is
   * browsable, enabled and missing, and InvalidFileName.
   */
  private void checkPath(PathSetting path) {
    // skip paths whose feature is switched off
    if (path == settings.getConfigLocation() && !project.getProjectNode().getOptions().isFormsEnabled()) {
      return;
    }

    if (path == settings.getConfigPathParameter() && !project.getProjectNode().getOptions().isBuildSource()) {
      return;
    }

    if (!path.hasPath() && path.isEditable()) {
      reporter.addProblem(path, new ProjectProblems.PathMustBeSpecified());
      return;
    }

    // Resolved even when no path is set, but only used when hasPath is true.
    FilePath fp = path.getResolvedPath();
    if (path.hasPath() && path.isBrowsable() && !fp.exists() && path.isEnabled()) {
      reporter.addProblem(path, new ProjectProblems.FileDoesntExist());
    }

    if (path.hasPath()) {
      checkValidIdentifier(fp.getPath(), path);
    }
  }

  private void reportUnlaidDependents(List laidDependencies, List notLaidDependencies, SourceRoot sourceRoot, Module module, Set reportedModules, List excludedFromLayout) {
    // When every laid-out dependency lacks layout, one problem goes on the module and all its
    // dependencies are marked. For example, laid [a,b] and notLaid [a,b] give one module problem,
    // while laid [a,b] and notLaid [b] give one problem on b.
    if (laidDependencies.size() > 0 && laidDependencies.size() == notLaidDependencies.size()) {
      ErrorBase error = new ProjectProblems.NotLaidOutDependentSources();
      error.setRelatedElements(new ModelElement[] {sourceRoot});
      reporter.addProblem(module, error);
      reportedModules.addAll(module.getDependencies(false));
    }
    for (int i3 = 0; i3 < notLaidDependencies.size(); i3++) {
      SourceRoot notLaid = (SourceRoot) notLaidDependencies.get(i3);
      // Each remaining root is reported at most once per module check and then added to
      // reportedModules.
      if (reportedModules.contains(notLaid)) continue;
      if (excludedFromLayout.contains(notLaid)) continue;
      ErrorBase error = new ProjectProblems.NotLaidOutDependentSources();
      error.setRelatedElements(new ModelElement[] {sourceRoot});
      reporter.addProblem(notLaid, error);
      reportedModules.add(notLaid);
    }
  }

  /**
   * Targets for which isIncludeTests is false.
   */
  private List collectNonTestTargets() {
    List nonTestProjects = new ArrayList();
    ProjectSettings[] targets = project.getTargetSettings().getTargets();
    for (int i = 0; i < targets.length; i++) {
      if (!targets[i].isIncludeTests()) {
        nonTestProjects.add(targets[i]);
      }
    }
    return nonTestProjects;
  }

  /**
   * Start-jar problems arise only when models exist. They follow this precedence: a null or blank
   * value gives NoStartJarSpecifiedForLauncher, a missing jar gives CannotFindStartJar, and a jar
   * whose manifest is not startable gives JarIsNotStartable. The launcher name, package file name
   * and working directory are checked regardless.
   */
  private void checkLauncher(List models) {
    LauncherSettings settings = project.getWaspModel();
    TextParameter startJarPath = settings.getStartJar();
    ProjectModel jarFile = settings.getStartJarFile();
    boolean jarSpecified = startJarPath.getValue() != null && startJarPath.getValue().trim().length() > 0;
    if (models.size() > 0) {
      if (!jarSpecified) {
        reporter.addProblem(startJarPath, new ProjectProblems.NoStartJarSpecifiedForLauncher());
      } else if (jarFile == null) {
        ProjectProblems.CannotFindStartJar base = new ProjectProblems.CannotFindStartJar();
        reporter.addProblem(startJarPath, base);
      } else if (!jarFile.getManifest().isStartable()) {
        ProjectProblems.JarIsNotStartable base = new ProjectProblems.JarIsNotStartable();
        reporter.addProblem(startJarPath, base);
      }
    }
    checkValidFileName(settings.getLauncherName().getValue(), settings.getLauncherName());
    checkValidFileName(settings.getPackageFileName().getValue(), settings.getPackageFileName());
    TextParameter workingDirParameter = settings.getWorkingDir();
    // The working directory value is looked up as a path in the layout. No node gives
    // FileDoesntExist, and a non-folder node gives MustBeDirectory.
    Node workingDirNode = project.getFlyModel().asNode().getLayout().getNodeByPath( workingDirParameter.getValue());
    if (workingDirNode == null) {
      reporter.addProblem(settings.getWorkingDir(), new ProjectProblems.FileDoesntExist());
    } else if (!workingDirNode.isFolder()) {
      reporter.addProblem(settings.getWorkingDir(), new ProjectProblems.MustBeDirectory());
    }
  }

  /**
   * Both this method and checkValidIdentifier report InvalidFileName. This one tests with
   * PathUtil.isValidPath, the other with isValidName.
   */
  private void checkValidFileName(String s, ModelElement base) {
    if (!PathUtil.isValidPath(s)) {
      reporter.addProblem(base, new ProjectProblems.InvalidFileName());
    }
  }

  private void checkValidIdentifier(String s, ModelElement base) {
    if (!PathUtil.isValidName(s)) {
      reporter.addProblem(base, new ProjectProblems.InvalidFileName());
    }
  }

  private void checkSourceRoots(List sourceRoots, boolean withModels, List nonTestTargets) {
    // Nothing runs unless a model was visited or at least one target excludes tests.
    if (!withModels && nonTestTargets.size() == 0) return;

    HashMap targetsToExcludedDepentSources = new HashMap();

    for (int i = 0; i < sourceRoots.size(); i++) {
      SourceRoot sourceRoot = (SourceRoot) sourceRoots.get(i);
      if (isFormsEnabled()) {
        PathElement pathElement = sourceRoot.getContentRoot();
        // Only with forms enabled, a root gets SourceRootOutsideContentPath when its content root
        // path is neither under nor the same as the root path. The content root path is the
        // related element.
        if (pathElement != null && !PathUtil.isUnderDirectory( pathElement.getPath(), sourceRoot.getPath()) && !PathUtil.isSamePath(pathElement.getPath(), sourceRoot.getPath())) {
          ProjectProblems.SourceRootOutsideContentPath base = new ProjectProblems.SourceRootOutsideContentPath();
          base.setRelatedElement(new Navigable.Impl(pathElement.getPath()));
          reporter.addProblem(sourceRoot, base);
        }
      }
      if (withModels) {
        checkLaidOut(sourceRoot);
      }
      if (nonTestTargets.size() > 0) {
        collectTestDependents(sourceRoot, nonTestTargets, targetsToExcludedDepentSources);
      }
    }

    if (nonTestTargets.size() > 0) {
      // One problem per non-test target, related to every collected non-test source root that a
      // test module depends on. A target appears here only if at least one such root was found.
      for (Iterator it = targetsToExcludedDepentSources.keySet().iterator(); it.hasNext();) {
        ProjectSettings target = (ProjectSettings) it.next();
        Set sources = (Set) targetsToExcludedDepentSources.get(target);
        ProjectProblems.TestsExcludedButProductionClassesDependOnThem error = new ProjectProblems.TestsExcludedButProductionClassesDependOnThem();
        error.setRelatedElements((Navigable[]) sources.toArray(new Navigable[ sources.size()]));
        reporter.addProblem(target, error);
      }
    }
  }

  /**
   * A non-test root whose module has a test module among its dependents is added to the set of
   * every non-test target. LinkedHashSet keeps first-seen order and drops repeats.
   */
  private void collectTestDependents(SourceRoot sourceRoot, List nonTestTargets, Map targetsToExcludedDepentSources) {
    if (sourceRoot.isTestSource()) return;
    Module sourceRootModule = sourceRoot.getModule();
    List dependentModules = sourceRootModule.getDependents(Module.class);
    for (int i1 = 0; i1 < dependentModules.size(); i1++) {
      Module dependentModule = (Module) dependentModules.get(i1);
      if (dependentModule.isTestModule()) {
        for (int i2 = 0; i2 < nonTestTargets.size(); i2++) {
          ProjectSettings settings = (ProjectSettings) nonTestTargets.get(i2);
          Set excludedDepentSources = (Set) targetsToExcludedDepentSources.get(settings);
          if (excludedDepentSources == null) {
            excludedDepentSources = new LinkedHashSet();
            targetsToExcludedDepentSources.put(settings, excludedDepentSources);
          }
          excludedDepentSources.add(sourceRoot);
        }

      }
    }
  }

  private void checkLaidOut(SourceRoot root) {
    Node dependency = root.getLayoutFacade().getLayoutDependency();
    // Skipped roots are never reported, even without a layout dependency.
    if (!root.isSkipped() && dependency == null) {
      reporter.addProblem(root, new ProjectProblems.PathNotLaidOut());
    }
  }

  /**
   * Compares every ordered pair of distinct roots. It records candidate→root whenever
   * PathUtil.isChildPath holds for the candidate's path against the root's path, so one key can
   * collect several parents.
   */
  private void checkNestedSourceRoots(List sourceRoots) {
    NodeRegistry map = new NodeRegistry();

    for (int i = 0; i < sourceRoots.size(); i++) {
      SourceRoot root = (SourceRoot) sourceRoots.get(i);
      for (int j = 0; j < sourceRoots.size(); j++) {
        if (i != j) {
          SourceRoot rootCandidate = (SourceRoot) sourceRoots.get(j);
          if (PathUtil.isChildPath(rootCandidate.getPath(), root.getPath())) {
            map.put(rootCandidate, root);
          }
        }
      }
    }

    // Each recorded child gets one NestedSourceRoots problem. The same problem is added as a
    // highlight on the child and is related to all its parents.
    for (Iterator it = map.keys().iterator(); it.hasNext();) {
      SourceRoot child = (SourceRoot) it.next();
      List parents = map.get(child);
      ErrorBase base = new ProjectProblems.NestedSourceRoots();
      reporter.addProblem(child, base);
      child.addHighlight(base);
      base.setRelatedElements((SourceRoot[]) parents.toArray(new SourceRoot[parents.size()]));
    }
  }

  /**
   * Does not stop work by itself; validate throws at the next element that polls the flag.
   */
  public void cancel() {
    cancelled = true;
  }

  private void throwIfCancelled() {
    if (cancelled) throw new InterruptedRuntimeException();
  }

  public HighlightResult getProblems() {
    return reporter;
  }

  /**
   * These static forwarders let the anonymous visitors reach private state and checks through an
   * explicit validator instance.
   */
  public static void checkCancelled( ProjectValidator validator ) {
    validator.throwIfCancelled();
  }

  public static HighlightResult getProblemsOf( ProjectValidator validator ) {
    return validator.reporter;
  }

  public static boolean needsLayoutOf( ProjectValidator validator, Module m2 ) {
    return validator.needsLayout( m2 );
  }

  public static void checkFileNameOf( ProjectValidator validator, String name, ModelElement forNode ) {
    validator.checkValidFileName( name, forNode);
  }

  public static void reportUnlaidDependentsOf(ProjectValidator validator, List laidDependencies, List notLaidDependencies, SourceRoot sourceRoot, Module module, Set reportedModules, List excludedFromLayout) {
    validator.reportUnlaidDependents( laidDependencies, notLaidDependencies, sourceRoot, module, reportedModules, excludedFromLayout);
  }

  public static void checkPathOf( ProjectValidator validator, PathSetting path ) {
    validator.checkPath( path );
  }

  public static BuildProject getProject( ProjectValidator validator ) {
    return validator.project;
  }
}
