package unnamed;

import com.weldenex.build.model.fly.layout.FlyManifest;
import com.weldenex.platform.save.CannotSaveException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Document;

public class AntScriptBuilder implements BuildContributor {

  /**
   * The project whose model, configuration, flow and launcher settings drive every generated
   * element.
   */
  private BuildProject buildContext;
  // Model view objects
  public ProjectDef antProject;
  /**
   * Read by addPhaseDependencies as the first phase call of each clean target; this class never
   * assigns it itself.
   */
  public AntTarget prepareTarget;
  /**
   * Hook target running before buildphase-compile; set in finishBuild and null when the flow model
   * has no such dependencies.
   */
  private AntTarget cleanupPhaseTarget;
  private AntTarget obfuscatePhaseTarget;
  /**
   * Created at the start of finishBuild so each buildLayout can add calls to it, but added to the
   * project last in addFinalTargets so it appears at the end of the script.
   */
  private AntTarget summaryTarget;
  private FilePath tempDirPath;
  private FilePath outputDirPath;
  public DependencyResolver layoutProvider;
  /**
   * Replaced by the constructor argument; this initial value only matters before construction
   * finishes.
   */
  private BuildSettings options = BuildSettings.DEFAULT;
  /**
   * Holds the property-definitions section; null until defineProperties runs, which the
   * constructor skips when no dependencies are resolved.
   */
  private NamedOptionNode propertyDefinitions;
  private ModuleCompileAntGenerator pathResolver;
  private ObfuscationBuildPhase obfuscationMapper;
  private PrepareClassesTask phaseHelper;
  private EntryPointTarget packageTargets;
  public CopyResourcesTask classpathBuilder;
  private CleanBuildPhases extensionBuilder;
  public WinLauncherTask installerScript;
  private AntTarget extensionsTarget;

  /**
   * Uses the default settings, so every target name is filtered by BuildSettings.DEFAULT.
   */
  public AntScriptBuilder(BuildProject buildContext) throws CannotSaveException {
    this(buildContext, BuildSettings.DEFAULT);
  }

  public AntScriptBuilder(BuildProject buildContext, BuildSettings options) throws CannotSaveException {

    // The order below matters: helpers need this builder, validation must reject bad paths before
    // anything is built, properties need the temp and output paths and the resolver, and
    // extensionsTarget must exist before helpers call addExtension.
    assert buildContext != null;

    this.buildContext = buildContext;
    this.options = options;

    initHelpers();

    validateBuildPaths();
    initLayoutRoots();
    layoutProvider = new DependencyResolver(this.buildContext, options);

    // When the build is allowed but nothing resolved, the constructor stops before defining
    // properties or the extensions target; finishBuild repeats this check and adds only the
    // report.empty target in that case.
    boolean noDepsResolved = buildContext.isAllowed() && !layoutProvider.hasResolvedDependencies();
    if (noDepsResolved) {
      return; // nothing to do
    }

    defineProperties();
    prepareExtensions();
    // Runs after prepareExtensions because helper output may register task definitions through
    // addExtension, which writes into extensionsTarget.
    packageTargets.execute();

    extensionBuilder.execute();

    antProject.setDefaultTarget("justDoIt");
  }

  private void prepareExtensions() {
    // Builds the prepare.extensions target: it sets prepare.extensions.done so later runs in the
    // same property scope skip it, and, unless output paths are overridden, detects Windows,
    // unpacks the redistributable archive and defines extensions.classpath from its tools jars.
    NamedOptionNode extensionsSection = new NamedOptionNode("ant-extensions", getOptions(), "Preparation of ANT extensions");
    extensionsTarget = createTarget("prepare.extensions", false);
    extensionsTarget.setUnless("prepare.extensions.done");
    extensionsSection.add(extensionsTarget);
    extensionsTarget.add(new Property.Named("prepare.extensions.done", "true"));
    if (!getOptions().isOutputPathsOverride()) {
      // The is.windows property set here is what the report.nsis.error target later tests in its
      // unless attribute.
      PropertyCondition needUnpack = new PropertyCondition("is.windows");
      needUnpack.add(new AntElement("os").putAttribute("family", "windows"));
      extensionsTarget.add(needUnpack);
      extensionsTarget.add(new UnzipTask(getPropertyValue("project.redist.file"), "${build.redist.dir}"));
      PathBuilder classpathRef = new PathBuilder("extensions.classpath");
      ExtensionJar[] redistJars = RedistGenerator.getRedistFiles();
      // Each redistributable jar is expected under ${build.redist.dir}/tools/, where the unzip
      // above places the archive contents.
      for (int i = 0; i < redistJars.length; i++)
        classpathRef.addPath("${build.redist.dir}/" + "tools/" + redistJars[i].getFileName());
      extensionsTarget.add(classpathRef);
    }
    antProject.add(extensionsSection);
    // Registered last so that innerCall's task definition follows the classpath it refers to
    // within the target.
    addExtension("innerCall", "com.weldenex.InnerCall");
  }

  /**
   * Every helper receives this builder and calls back into it; the clean-phase builder also gets
   * the compile generator, so pathResolver must be created before extensionBuilder.
   */
  private void initHelpers() {
    pathResolver = new ModuleCompileAntGenerator(this);
    phaseHelper = new PrepareClassesTask(this);
    obfuscationMapper = new ObfuscationBuildPhase(this);
    packageTargets = new EntryPointTarget(this);
    classpathBuilder = new CopyResourcesTask(this);
    extensionBuilder = new CleanBuildPhases(this, pathResolver);
    installerScript = new WinLauncherTask(this);
  }

  private void initLayoutRoots() {
    // The base directory "." makes every relative path in the script resolve from the build file's
    // own directory.
    antProject = new ProjectDef(buildContext.getModel().getName());
    antProject.setBaseDir(".");
    // Both directories go through macro resolution so they are written as property-based paths
    // rather than absolute machine paths where possible.
    tempDirPath = resolveMacroedFile(getProject().getConfigInfo().getBuildTempDirectory().getResolvedPath());
    assert tempDirPath != null;
    outputDirPath = resolveMacroedFile(getProject().getConfigInfo().getBuildOutputDirectory().getResolvedPath());
    assert outputDirPath != null;
  }

  /**
   * Rejects a build file placed inside the output or temp directory, since layout targets delete
   * and recreate those trees and would remove the script itself.
   */
  private void validateBuildPaths() {
    final ProjectConfig settings = buildContext.getConfigInfo();
    if (PathUtil.isChildPath(settings.getBuildOutputDirectory().getResolvedPath().getPath(), settings.getBuildFile().getResolvedPath().getPath()))
      throw new IllegalArgumentException("Build file must not be under output directory.");
    if (PathUtil.isChildPath(settings.getBuildTempDirectory().getResolvedPath().getPath(), settings.getBuildFile().getResolvedPath().getPath()))
      throw new IllegalArgumentException("Build file must not be under temp directory.");
  }

  /**
   * Creates one wrapper target named before.<toPhase> or after.<fromPhase>, plus a numbered
   * sub-target per external dependency that calls that dependency's script target. For example,
   * cleanup to compile with insertPhase true yields before.buildphase-compile calling
   * before.buildphase-compile.0, .1 and so on. Returns null when the flow model lists no
   * dependencies.
   */
  private AntTarget createHookTargets(String fromPhase, String toPhase, boolean insertPhase) {
    AntTarget result = null;
    TargetDependency[] targetDependencies = buildContext.getFlowModel().getDependencies(fromPhase, toPhase);
    if (targetDependencies.length > 0) {
      String resultName = (insertPhase ? "before." : "after.") + (insertPhase ? toPhase : fromPhase);
      result = createTarget(resultName, false);
      for (int i = 0; i < targetDependencies.length; i++) {
        TargetDependency dependency = targetDependencies[i];
        AntTarget antTarget = createTarget(resultName + "." + i, false);
        // Each sub-target is skipped when its own <name>.disabled property is set, so single hooks
        // can be switched off from the command line.
        setTargetDisabledIf(antTarget, antTarget.getTargetName());
        antProject.add(antTarget);
        antTarget.add(createPathReference(dependency.getScriptFile().getPath(), dependency.getTargetName()));
        result.add(new InnerCallAction(antTarget.getTargetName()));
      }
    }
    return result;
  }

  public AntTask createPathReference(String scriptPath, String macroName) {
    FilePath antFile = new FilePath(scriptPath);
    FilePath parentFile = antFile.getParentFile();
    assert parentFile != null;
    // The AntTask carries the script's file name and its directory, resolved through the
    // path macros, so the call works wherever the script lives.
    return new AntTask(antFile.getFileName(), resolveMacroedPath(parentFile), macroName);
  }

  /**
   * Every target created here is filtered by the settings and disabled when the settings exclude
   * its name; with extensionsDependency true it also depends on prepare.extensions so task
   * definitions are loaded first.
   */
  public AntTarget createTarget(String targetName, boolean extensionsDependency) {
    AntTarget target = new AntTarget(targetName);
    target.setFilter(options);
    if (!options.isIncluded(targetName))
      target.setEnabled(false);
    if (extensionsDependency)
      target.addDependency("prepare.extensions");
    return target;
  }

  public BuildProject getProject() {
    return buildContext;
  }

  public ProjectDef getAntProject() {
    return antProject;
  }

  /**
   * Defines layout.dir.<target> with a canonical path; the caller passes names like release or
   * release.AnyOS.
   */
  private void addLayoutDir(NamedOptionNode section, String target, String targetDir) {
    section.addNamed("layout.dir." + target, PathUtil.canonicalPath(targetDir));
  }

  private void addProperty(NamedOptionNode section, String name, String path) {
    section.addNamed(name, PathUtil.canonicalPath(path));
  }

  /**
   * Adds package.file.<target>.<kind> properties for the package kinds the classifier covers: a
   * null or AnyOS classifier covers Generic, Windows and Mac, while any other classifier only
   * covers its own kind. For target release with classifier Windows this defines
   * package.file.release.Windows, plus package.file.release.Windows.Jre when a JRE is bundled.
   */
  private void addPackageFiles(NamedOptionNode properties, TargetOptions buildTarget, String classifier) {
    boolean supportsAll = isTargetMatch(classifier);
    String prefix = "package.file." + buildTarget.getName() + ".";
    if (supportsAll || "Generic".equals(classifier)) {
      String genericZip = getGenericZipPath(buildTarget);
      addProperty(properties, prefix + "Generic", genericZip);
    }

    if (supportsAll || "Windows".equals(classifier)) {
      String winInstaller = getWindowsInstallerPath(buildTarget, false);
      addProperty(properties, prefix + "Windows", winInstaller);
      if (getProject().getWaspModel().getWindows().isJreBundled().getTypedValue()) {
        String winInstallerWithJre = getWindowsInstallerPath(buildTarget, true);
        addProperty(properties, prefix + "Windows.Jre", winInstallerWithJre);
      }
    }

    if (supportsAll || "Mac".equals(classifier)) {
      String macArchive = getMacArchivePath(buildTarget);
      addProperty(properties, prefix + "Mac", macArchive);
    }
  }

  private void defineProperties() throws CannotSaveException {
    propertyDefinitions = new NamedOptionNode("property-definitions", options);
    antProject.add(propertyDefinitions);
    propertyDefinitions.add(new CommentingWriter("Workspace properties"));
    Property.Named workspaceFile = propertyDefinitions.addNamed("project.workspace.file", "${basedir}/" + getWorkspaceFilePath());
    propertyDefinitions.addNamed("project.redist.file", "${basedir}/" + getRedistFilePath());
    // The workspace file is imported right after its property, so properties defined in it are
    // available to everything later in the script.
    propertyDefinitions.add(new ImportElement(workspaceFile.getDisplayText()));
    propertyDefinitions.addNamed("jdk.home", "${java.home}");

    final FilePath buildFile = buildContext.getConfigInfo().getBuildFile().getResolvedPath();
    final FilePath moduleFile = new FilePath(buildContext.getModel().getDirectory());
    // project.dir is the module directory written relative to the build file's directory; a null
    // result means no relative path exists, which is treated as an invalid build file location.
    final String projectDir = PathUtil.relativeFilePath(buildFile.getFile().getParentFile(), moduleFile.getFile());
    if (projectDir == null)
      throw new CannotSaveException("Build file path is invalid");
    propertyDefinitions.addNamed("project.dir", "${basedir}/" + projectDir);
    propertyDefinitions.addNamed("temp.dir", tempDirPath.getPath());
    propertyDefinitions.addNamed("build.work.dir", "${temp.dir}/work");
    propertyDefinitions.addNamed("build.redist.dir", "${temp.dir}/redist");

    // With output paths overridden, target.dir and all per-target layout properties are left out,
    // since those paths come from elsewhere.
    if (!options.isOutputPathsOverride())
      propertyDefinitions.addNamed("target.dir", outputDirPath.getPath());

    propertyDefinitions.add(new CommentingWriter("Used path variables"));
    addPathVariables(propertyDefinitions);

    if (!options.isOutputPathsOverride()) {
      propertyDefinitions.add(new CommentingWriter("Build targets properties"));
      TargetOptions[] targets = layoutProvider.getOptions();
      for (int i = 0; i < targets.length; i++) {
        final TargetOptions target = targets[i];
        final String targetName = target.getName();
        final String layoutDir = getTargetDirPath(target);
        // A single-layout target with distributions uses the AnyOS classifier, e.g.
        // layout.dir.release.AnyOS = ${target.dir}/release/AnyOS; without distributions it gets
        // just layout.dir.release = ${target.dir}/release.
        if (target.isSingleLayout()) {
          if (target.getSettings().isBuildDistributions()) {
            String buildClassifier = "AnyOS";
            String targetPath = layoutDir + "/" + buildClassifier;
            addLayoutDir(propertyDefinitions, targetName + "." + buildClassifier, targetPath);
            addPackageFiles(propertyDefinitions, target, buildClassifier);
          } else {
            addLayoutDir(propertyDefinitions, targetName, layoutDir);
          }
        } else {
          // Multi-layout targets get one layout directory per classifier, and package properties
          // only when distributions are built.
          String[] targetClassifiers = target.getClassifiers();
          for (int k = 0; k < targetClassifiers.length; k++) {
            String classifier = targetClassifiers[k];
            final String targetPath = layoutDir + "/" + classifier;
            String targetSuffix = targetName + "." + classifier;
            addLayoutDir(propertyDefinitions, targetSuffix, targetPath);
            if (target.getSettings().isBuildDistributions())
              addPackageFiles(propertyDefinitions, target, classifier);
          }
        }
      }
    }

    if (layoutProvider.isObfuscate()) {
      // Compute java classes directory for obfuscation
      propertyDefinitions.add(new CommentingWriter("Compute java classes directory for obfuscator"));
      // In Ant a property keeps the first value assigned to it, so the Mac condition or its
      // counterpart decides java.classes.dir, and the plain definition below applies only if
      // neither condition set it.
      propertyDefinitions.add(new PropertyCondition.OS("mac", "isMac"));
      PropertyCondition jdkHomeOnMac = new PropertyCondition("java.classes.dir");
      jdkHomeOnMac.putAttribute("value", "${jdk.home}/../Classes");
      jdkHomeOnMac.add(new AntElement("istrue").putAttribute("value", "${isMac}"));
      propertyDefinitions.add(jdkHomeOnMac);
      final PropertyCondition jdkHome = new PropertyCondition("java.classes.dir");
      jdkHome.putAttribute("value", "${jdk.home}");
      jdkHome.add(new AntElement("isfalse").putAttribute("value", "${isMac}"));
      propertyDefinitions.add(jdkHome);
      propertyDefinitions.addNamed("java.classes.dir", "${jdk.home}");
    }

    addIgnoredFiles(propertyDefinitions);
  }

  /**
   * Defines one path.macro.<id> property per distinct macro found in the project, holding the
   * macro text itself, so paths resolved by resolveMacroedFileIn can refer to it.
   */
  public void addPathVariables(final AntElement parent) {
    MacroPath[] pathElements = findAllElements(buildContext);
    for (int i = 0; i < pathElements.length; i++) {
      final MacroPath element = pathElements[i];
      final String macroName = getPathMacroName((element.getMacro()));
      parent.add(new Property.Named(macroName, element.getMacro()));
    }
  }


  /**
   * Visits every path element of the model, including nested ones, and collects the macro each one
   * uses; the LinkedHashSet keeps first-seen order and drops duplicates by equals, so the property
   * order in the script is stable.
   */
  public static MacroPath[] findAllElements(final BuildProject context) {
    final Set elements = new LinkedHashSet();
    context.getModel().accept(new TypeDispatchVisitor() {
      @Override
      public void visitPathElement(PathElement contentRoot) {
        MacroPath projectElement = MacroPath.findIn(contentRoot);
        if (projectElement != null)
          elements.add(projectElement);
      }
    }, true);
    return (MacroPath[]) elements.toArray(new MacroPath[elements.size()]);
  }

  /**
   * Adds a taskdef to prepare.extensions, but only when module libraries are included; the
   * extensions.classpath reference is used only when prepareExtensions actually defined that path,
   * i.e. without output path override.
   */
  public void addExtension(String name, String className) {
    if (!getOptions().isIncludeModuleLibraries()) {
      return;
    }
    TaskdefTask innerCall = new TaskdefTask(name, className);
    if (!getOptions().isOutputPathsOverride())
      innerCall.setRefid("extensions.classpath");
    extensionsTarget.add(innerCall);
  }

  public FilePath getTempDir() {
    return tempDirPath;
  }

  public FilePath getOutputDir() {
    return outputDirPath;
  }

  /**
   * Returns the finished model without writing it to disk; buildProjectWithOptions and
   * buildDefaultProject also write the file.
   */
  public static ProjectDef buildAntProject(BuildProject project) throws CannotSaveException {
    return new AntScriptBuilder(project).finishBuild();
  }

  public static ProjectDef buildAntProjectWithOptions(BuildProject project, BuildSettings options) throws CannotSaveException {
    assert project != null;
    return new AntScriptBuilder(project, options).finishBuild();
  }

  /**
   * Builds with the given settings and writes the result to the configured build file location.
   */
  public static ProjectDef buildProjectWithOptions(BuildProject project, BuildSettings options) throws CannotSaveException {
    return saveProjectFile(project, project.getConfigInfo().getBuildFile().getResolvedPath(), options);
  }

  public static ProjectDef buildDefaultProject(BuildProject buildContext) throws CannotSaveException {
    return buildProjectWithOptions(buildContext, BuildSettings.DEFAULT);
  }

  /**
   * Builds the model, converts it to a JDOM document and writes its root element as UTF-8 text,
   * creating parent directories first; an IOException is wrapped in CannotSaveException.ByIo and
   * the model is returned only after a successful write.
   */
  private static ProjectDef saveProjectFile(BuildProject project, FilePath antFile, BuildSettings options) throws CannotSaveException {
    final AntScriptBuilder antScriptBuilder = new AntScriptBuilder(project, options);
    final ProjectDef antProject = antScriptBuilder.finishBuild();
    final Document document = antProject.toDocument();
    try {
      antFile.getParentFile().mkdirs();
      Utf8Files.writeText(antFile.getFile(), JDomConverter.toXmlString(document.getRootElement()));
      return antProject;
    } catch (IOException e) {
      throw new CannotSaveException.ByIo(e);
    }
  }

  private String getWorkspaceFilePath() {
    return buildContext.getConfigInfo().getWorkspaceFile().getFileName();
  }

  private String getRedistFilePath() {
    return buildContext.getConfigInfo().getRedistFile().getFileName();
  }

  public ProjectDef finishBuild() {
    boolean noDepsResolved = buildContext.isAllowed() && !layoutProvider.hasResolvedDependencies();
    if (noDepsResolved) {
      // Add report.empty target
      boolean missDependencies = !layoutProvider.hasResolvedDependencies();
      // With output paths overridden no report.empty target is added, so the project is returned
      // without a default target set here.
      if (missDependencies && !getOptions().isOutputPathsOverride()) {
        AntTarget reportEmptyTarget = new AntTarget("report.empty");
        antProject.add(reportEmptyTarget);
        antProject.setDefaultTarget(reportEmptyTarget.getTargetName());
        reportEmptyTarget.add(new MessageTask("Installation layout is empty so there is nothing to build."));
      }
      return antProject; // nothing to do
    }
    summaryTarget = createTarget("summary", false);

    pathResolver.execute();
    classpathBuilder.execute();

    // Created after the compile and resources helpers have run and before addBuildPhases, which
    // reads cleanupPhaseTarget when wiring each clean target.
    cleanupPhaseTarget = createChainedTarget("buildphase-cleanup", "buildphase-compile", true, antProject);

    phaseHelper.execute();
    obfuscationMapper.execute();

    ArrayList names = layoutProvider.getOutputNames();
    // Each output name becomes an include in the project, in the order the resolver returns them.
    for (int i = 0; i < names.size(); i++) {
      String outputName = (String) names.get(i);
      antProject.addInclude(outputName);
    }
    addFinalTargets();
    return antProject;
  }

  private void addPhaseDependencies(AntTarget layoutTarget, boolean hasObfuscation) {
    AntCallTask.addCallForTarget(layoutTarget, prepareTarget, true);
    layoutTarget.add(new InnerCallAction("prepare"));
    AntCallTask.addCallForTarget(layoutTarget, cleanupPhaseTarget, true);
    layoutTarget.add(new InnerCallAction("compile"));
    AntCallTask.addCallForTarget(layoutTarget, obfuscatePhaseTarget, true);
    if (hasObfuscation)
      layoutTarget.add(new InnerCallAction("obfuscate"));
    layoutTarget.add(new InnerCallAction("prepare.folders"));
  }

  private void addFinalTargets() {
    obfuscatePhaseTarget = createChainedTarget("buildphase-compile", "buildphase-obfuscate", true, antProject);

    if (layoutProvider.isBuildDistributions()) {
      installerScript.execute();
    }

    if (layoutProvider.isObfuscate()) {
      AntTarget obfuscationTarget = createTarget("obfuscate", false);
      obfuscationTarget.add(new DeleteTask("${proguard.output.dir}"));
      String proguardInput = "${build.work.dir}/" + "obfuscator_input";
      obfuscationTarget.add(new DeleteTask(proguardInput));
      obfuscationTarget.add(new InnerCallAction("obfuscate.impl"));
      obfuscationTarget.add(new InnerCallAction("obfuscation.copy"));
      antProject.add(obfuscationTarget);
    }

    // Build phases
    addBuildPhases();

    // With output paths overridden the clean targets are not registered with packageTargets in
    // addBuildPhases; instead prepare, compile and copy.resources are registered directly.
    if (getOptions().isOutputPathsOverride()) {
      packageTargets.addInnerCall(new AntTarget("prepare"));
      packageTargets.addInnerCall(new AntTarget("compile"));
      packageTargets.addInnerCall(new AntTarget("copy.resources"));
    }

    antProject.add(summaryTarget);
  }

  /**
   * Adds an ignored.files pattern set excluding each ignore rule's pattern; with no rules nothing
   * is written, so the ignored.files id then does not exist.
   */
  private void addIgnoredFiles(NamedOptionNode section) {
    IgnoreRule[] ignoreRules = buildContext.getModel().getIgnoredFiles();
    if (ignoreRules.length == 0)
      return;

    PatternSet ignoredFilesTask = new PatternSet("ignored.files");
    for (int i = 0; i < ignoreRules.length; i++)
      ignoredFilesTask.addExclude(ignoreRules[i].getPattern());
    section.add(ignoredFilesTask);
  }

  private void addObfuscateCopyTargets(AntTarget mainTarget, TargetOptions buildTarget) {
    if (!buildTarget.getSettings().isObfuscate())
      return;

    boolean hasChanges = false;
    final BuildOptions[] items = getProject().getBeetleModel().getSelected();
    // Stops at the first dirty artifact included in the target, since one match is enough to need
    // the map file.
    for (int i = 0; i < items.length; i++) {
      BuildOptions item = items[i];
      if (item.isTargetedElement() && item instanceof ProjectModel) {
        ProjectModel artifact = (ProjectModel) item;
        if (artifact.isDirty() && item.asTargetedElement().isIncludedTo(buildTarget.getSettings())) {
          hasChanges = true;
          break;
        }
      }
    }

    boolean hasChangedEntries = layoutProvider.getObfuscatedMembers().size() > 0;
    boolean hasChangedArtifacts = hasChanges;
    if (hasChangedEntries || hasChangedArtifacts) {
      final String targetDir = getTargetDirPath(buildTarget);
      final AntElement task = new CopyTask.ToDir(targetDir, obfuscationMapper.getMapFilePath());
      final AntTarget copyMapTarget = createTarget("copy.map." + buildTarget.getName(), false);
      copyMapTarget.add(task);
      setTargetDisabledIf(copyMapTarget, "buildphase-obfuscate");
      antProject.add(copyMapTarget);
      mainTarget.add(new InnerCallAction(copyMapTarget.getTargetName()));
    }
  }

  /**
   * Adds the hook target to the given parent only when one was created; callers must handle the
   * null return when no dependencies exist.
   */
  public AntTarget createChainedTarget(String fromPhase, String toPhase, boolean insertPhase, AntElement parent) {
    AntTarget result = createHookTargets(fromPhase, toPhase, insertPhase);
    if (result != null)
      parent.add(result);
    return result;
  }

  /**
   * A null classifier comes from a single-layout target without distributions and, like AnyOS,
   * matches every package kind.
   */
  private boolean isTargetMatch(String classifier) {
    return classifier == null || "AnyOS".equals(classifier);
  }

  /**
   * Maps a content path to a name under the module, e.g. module core at /w/core with path
   * /w/core/src gives core/src. A path outside the module uses its relative form, or the path
   * itself if none exists, with every non letter or digit replaced by an underscore, so a relative
   * form of ../shared/res gives core/___shared_res.
   */
  public static String getLayoutPath(Module entry, String forPath) {
    String path;
    String contentPath = entry.getDirectory();
    String suffix;
    if (PathUtil.isUnderDirectory(contentPath, forPath)) {
      suffix = PathUtil.relativePath(contentPath, forPath);
      path = entry.getName() + "/" + suffix;
    } else {
      String relPath = PathUtil.relativePath(contentPath, forPath);
      path = entry.getName() + "/" + sanitizeName(relPath != null ? relPath : forPath, '_');
    }
    return path;
  }

  public static String toIdentifier(String contentPath) {
    return sanitizeName(contentPath, '.');
  }

  /**
   * Replaces every character that is not a Unicode letter or digit with sanitizeChar, keeping the
   * length: a_b/c with '.' gives a.b.c, and an empty input gives an empty result.
   */
  public static String sanitizeName(String contentPath, char sanitizeChar) {
    final StringBuffer buffer = new StringBuffer(contentPath.length());
    for (int i = 0; i < contentPath.length(); i++) {
      char ch = contentPath.charAt(i);
      if (Character.isLetterOrDigit(ch))
        buffer.append(ch);
      else
        buffer.append(sanitizeChar);
    }
    return buffer.toString();
  }

  /**
   * Gives the unclassified directory of a build target, e.g. ${target.dir}/release; layout and
   * package code appends the classifier where needed.
   */
  private String getTargetDirPath(TargetOptions buildTarget) {
    return "${target.dir}/" + buildTarget.getName();
  }

  /**
   * Set by addPackageTargets when any layout calls report.nsis.error; addBuildPhases reads it
   * after all targets are built to decide whether that target must be defined.
   */
  private boolean hasWindowsInstaller = false;

  /**
   * Per-layout state passed between buildLayout, addPackageTargets and buildLayoutsForTarget; the
   * constructor sets only the inputs and the other fields are filled by buildLayout and
   * addPackageTargets.
   */
  private static class LayoutInfo {
    public TargetOptions target;
    public String layoutName;
    public String classifier;
    public AntTarget layoutTarget;
    public String layoutDir;
    public String targetDir;
    public AntTarget summaryTarget;
    public AntTarget parentTarget;
    /**
     * The set shared by every layout of the build; compiled output directories added to it become
     * mkdir tasks in prepare.folders.
     */
    public HashSet compiledPaths;
    public String summaryName;
    public AntTarget packageTarget;

    public LayoutInfo(AntTarget parentTarget, TargetOptions target, String classifier, HashSet compiledPaths) {
      this.parentTarget = parentTarget;
      this.target = target;
      this.classifier = classifier;
      this.compiledPaths = compiledPaths;
    }
  }

  /**
   * Copies each library container accepted for the layout's settings and classifier: every
   * non-skipped root goes to targetDir plus the container's parent path in the layout plus the
   * root's file name, as a directory copy for folders and a single-file copy otherwise.
   */
  private void addLibraryLayout(LayoutInfo targetInfo) {
    List libEntries = layoutProvider.getContainers();
    // From container (copy each root)
    for (int i = 0; i < libEntries.size(); i++) {
      LibraryNode libEntry = (LibraryNode) libEntries.get(i);

      if (!layoutProvider.accepts(libEntry, targetInfo.target.getSettings(), targetInfo.classifier))
        continue;

      // Target layout path base
      String targetLayoutPath = "/";
      // The container's own name is dropped, so roots land inside the folder that holds it; "/" is
      // kept when there is no parent path.
      FilePath libHome = new FilePath(getTargetPath(libEntry)).getParentFile();
      if (libHome != null)
        targetLayoutPath = libHome.getPath();

      // Copy all roots of library
      if (libEntry.hasLibrary()) {
        List roots = libEntry.getLibrary().getPaths();
        for (int k = 0; k < roots.size(); k++) {
          PathElement contentRoot = (PathElement) roots.get(k);
          if (layoutProvider.shouldSkip(contentRoot, false))
            continue;
          FilePath libEntryPath = new FilePath(contentRoot.getPath());
          final String sourcePath = resolveMacroedPath(libEntryPath);
          final String elementTargetPath = PathUtil.joinPath(targetLayoutPath, libEntryPath.getFileName());
          if (libEntryPath.isDirectory()) {
            final CopyTask.ToDir copyTask = new CopyTask.ToDir(targetInfo.targetDir + elementTargetPath);
            copyTask.createFileSet(sourcePath);
            targetInfo.layoutTarget.add(copyTask);
          } else {
            final AntElement task = new CopyTask.ToFile(targetInfo.targetDir + elementTargetPath, sourcePath);
            targetInfo.layoutTarget.add(task);
          }
        }
      }
    }
  }

  /**
   * Copies each accepted file item. An in-place item at the layout root has each child copied
   * separately to the root; an in-place item inside a folder is copied into that folder; any other
   * item is copied to its own layout path.
   */
  private void addFileSetEntries(LayoutInfo targetInfo) {
    List fileSets = layoutProvider.getFileItems();
    for (int i = 0; i < fileSets.size(); i++) {
      CopyNode fileSet = (CopyNode) fileSets.get(i);
      // Container accepted
      if (!layoutProvider.accepts(fileSet, targetInfo.target.getSettings(), targetInfo.classifier))
        continue;

      final String targetPath = getTargetPath(fileSet);
      final FilePath filesetPath = fileSet.getFileHandle();
      final String sourcePath = resolveMacroedPath(filesetPath);
      String layoutHome = "";
      FilePath targetHome = new FilePath(targetPath).getParentFile();
      if (targetHome != null)
        layoutHome = targetHome.getPath();

      if (fileSet.isInPlace() && ClassNames.isEmpty(layoutHome)) {
        //  Empty target path of content files. Copy each root.
        final File[] contentFiles = filesetPath.listChildren();
        for (int k = 0; k < contentFiles.length; k++) {
          File contentFile = contentFiles[k];
          addLayoutEntry(targetInfo, sourcePath + "/" + contentFile.getName(), contentFile.getName(), contentFile.isDirectory());
        }

      } else if (fileSet.isInPlace()) {
        //  Target path of content files not empty. Copy parent as root directory.
        addLayoutEntry(targetInfo, sourcePath, layoutHome, filesetPath.isDirectory());
      } else {
        //  Copy as original target path.
        addLayoutEntry(targetInfo, sourcePath, targetPath, filesetPath.isDirectory());
      }
    }
  }

  /**
   * Chooses a directory copy with a file set for folders, or a single-file copy otherwise;
   * targetPath is appended to the layout's targetDir as is, so it must start with a slash or be
   * empty.
   */
  private void addLayoutEntry(LayoutInfo targetInfo, String sourcePath, String targetPath, boolean targetIsDirectory) {
    if (targetIsDirectory) {
      final CopyTask.ToDir fileSetCopyTask = new CopyTask.ToDir(targetInfo.targetDir + targetPath);
      fileSetCopyTask.createFileSet(sourcePath);
      targetInfo.layoutTarget.add(fileSetCopyTask);
    } else {
      final AntElement task = new CopyTask.ToFile(targetInfo.targetDir + targetPath, sourcePath);
      targetInfo.layoutTarget.add(task);
    }
  }

  /**
   * Builds layout.<name>[.<classifier>], called from the parent clean target and skipped when
   * buildphase-layout.disabled is set, plus a summary target. For target release with
   * distributions and no classifier, the layout becomes release.AnyOS in
   * ${target.dir}/release/AnyOS, while layoutDir stays ${target.dir}/release for packages.
   */
  private LayoutInfo buildLayout(LayoutInfo targetInfo) {
    targetInfo.layoutName = targetInfo.target.getName();
    targetInfo.layoutDir = getTargetDirPath(targetInfo.target);
    targetInfo.targetDir = targetInfo.layoutDir;

    // Add classifier to files.
    if (targetInfo.classifier == null && targetInfo.target.getSettings().isBuildDistributions())
      targetInfo.classifier = "AnyOS";
    if (targetInfo.classifier != null) {
      targetInfo.layoutName = targetInfo.layoutName + "." + targetInfo.classifier;
      targetInfo.targetDir = targetInfo.targetDir + "/" + targetInfo.classifier;
    }

    final String wrapTargetName = "layout." + targetInfo.layoutName;
    targetInfo.layoutTarget = createTarget(wrapTargetName, false);
    setTargetDisabledIf(targetInfo.layoutTarget, "buildphase-layout");
    targetInfo.parentTarget.add(new InnerCallAction(wrapTargetName));

    targetInfo.summaryName = "summary." + targetInfo.layoutName;
    targetInfo.summaryTarget = createTarget(targetInfo.summaryName, false);
    targetInfo.summaryTarget.add(new MessageTask("Built target: " + targetInfo.layoutName));
    targetInfo.summaryTarget.add(new MessageTask("Target directory: " + targetInfo.targetDir));
    antProject.add(targetInfo.summaryTarget);
    summaryTarget.add(new InnerCallAction(targetInfo.summaryName));
    antProject.add(targetInfo.layoutTarget);
    // The layout target first deletes and recreates its directory, so each run starts from an
    // empty layout; the folders from the resolver are created before anything is copied into them.
    targetInfo.layoutTarget.add(new DeleteTask(targetInfo.targetDir));
    targetInfo.layoutTarget.add(new MkdirTask(targetInfo.targetDir));

    List layoutDirs = layoutProvider.getNames();
    for (int i = 0; i < layoutDirs.size(); i++) {
      String name = (String) layoutDirs.get(i);
      targetInfo.layoutTarget.add(new MkdirTask(targetInfo.targetDir + "/" + name));
    }

    addLibraryLayout(targetInfo);

    addFileSetEntries(targetInfo);

    // From wrappers (zipgroup of all roots).
    ArrayList wrapps = layoutProvider.getWrappers();
    for (int i = 0; i < wrapps.size(); i++) {
      ModuleEntry moduleEntry = (ModuleEntry) wrapps.get(i);
      ProjectModel entryOwner = moduleEntry.getOwner();
      // Options accepted
      if (!layoutProvider.accepts(entryOwner, targetInfo.target.getSettings(), targetInfo.classifier))
        continue;
      String buildDir = "";
      List roots = moduleEntry.getRoots();
      final String jarTargetPath = targetInfo.targetDir + "/" + moduleEntry.getJarName();
      if (entryOwner.isDirty()) {
        final PathElement dirtyModule = (PathElement) entryOwner.getRoot().getProperties().get(0);
        buildDir = resolveMacroedPath(dirtyModule);
        // If we support obfuscation - copy obfuscated artifact, produced by proguard
        if (targetInfo.target.getSettings().isObfuscate() && getProject().getBeetleModel().isSelected(entryOwner.asObfuscatable()))
          buildDir = getPropertyValue("proguard.output.dir") + "/" + entryOwner.getName();
        if (!entryOwner.getManifest().isStartable()) {
          // Just copy artifact if it's not startable without adding to archive
          targetInfo.layoutTarget.add(new CopyTask.ToFile(jarTargetPath, buildDir));
          continue;
        }
      }
      JarTask jarTask = new JarTask(jarTargetPath);

      // Set manifest if module has main class
      final FlyManifest flyManifest = entryOwner.getManifest();
      if (flyManifest.isStartable()) {
        final ManifestElement manifestTask = new ManifestElement();
        final String mainClass = flyManifest.getMainClass();
        // A blank main class or class path leaves that manifest attribute out rather than writing
        // an empty value.
        if (mainClass.trim().length() > 0)
          manifestTask.setMainClass(mainClass);
        if (flyManifest.isEverythingToClassPath()) {
          String classPath = flyManifest.getClassPath();
          if (classPath.trim().length() > 0) {
            manifestTask.setClassPath(classPath);
          }
        }
        jarTask.add(manifestTask);
      }

      if (entryOwner.isDirty() && getProject().getBeetleModel().isSelected(entryOwner.asObfuscatable())) {
        // If we support obfuscation - copy obfuscated artifact, produced by proguard
        AntElement filesElement = new AntElement("zipgroupfileset");
        filesElement.putAttribute("dir", getPropertyValue("proguard.output.dir"));
        filesElement.putAttribute("includes", entryOwner.getName());
        jarTask.add(filesElement);

      } else { // just copy roots to output module jar
        for (int k = 0; k < roots.size(); k++) {
          PathElement moduleRoot = (PathElement) roots.get(k);
          if (layoutProvider.accepts(moduleRoot, targetInfo.target.getSettings(), targetInfo.classifier)) {
            FilePath rootPath = new FilePath(moduleRoot.getPath());
            if (rootPath.isDirectory()) {
              String buildRoot = resolveMacroedPath(rootPath);
              jarTask.add(new FileSet(PathUtil.canonicalPath(buildRoot)));
            } else { //file
              AntElement filesElement = new AntElement("zipgroupfileset");
              String buildRoot = resolveMacroedPath(rootPath.getParentFile());
              filesElement.putAttribute("dir", PathUtil.canonicalPath(buildRoot));
              filesElement.putAttribute("includes", rootPath.getFileName());
              jarTask.add(filesElement);
            }
          }
        }
      }

      final List contentEntries = moduleEntry.getContentEntries();
      final Set compiledPaths = new HashSet();
      for (int k = 0; k < contentEntries.size(); k++) {
        final SourceRoot classRef = (SourceRoot) contentEntries.get(k);
        // Container accepted
        if (!layoutProvider.accepts(classRef, targetInfo.target.getSettings(), targetInfo.classifier))
          continue;
        boolean collectRootsOnly = targetInfo.target.getSettings().isObfuscate() && layoutProvider.isObfuscated(classRef);
        if (collectRootsOnly) {
          // obfuscate
          final String p = ObfuscationBuildPhase.jarPath("${proguard.output.dir}", classRef, getLayoutPath(classRef.getModule(), classRef.getPath()));
          final AntElement task = new AntElement("zipgroupfileset");
          task.putAttribute("dir", "${proguard.output.dir}");
          task.putAttribute("includes", new FilePath(p).getFileName());
          jarTask.add(task);
        } else {
          String buildRoot;
          if (options.shouldUseOutputPaths(getProject()))
            buildRoot = getPropertyValue(classRef.isTestSource() ? ModuleCompileAntGenerator.getTestOutputProperty(classRef.getModule()) : ModuleCompileAntGenerator.getMainOutputProperty(classRef.getModule()));
          else
            buildRoot = PathUtil.canonicalPath("${compiled.ready.dir}" + "/" + getLayoutPath(classRef.getModule(), classRef.getPath()));
          // The local set prevents adding the same output directory twice to one jar, while the
          // shared set collects it for prepare.folders across all layouts.
          if (!compiledPaths.contains(buildRoot)) {
            jarTask.add(new FileSet(buildRoot));
            targetInfo.compiledPaths.add(buildRoot);
            compiledPaths.add(buildRoot);
          }
        }
      }
      targetInfo.layoutTarget.add(jarTask);
    }

    // Distribution layouts with no classifier or the AnyOS, Generic or Windows classifier also
    // receive the launcher file from the launcher helper.
    final boolean supportsAllOSes = "AnyOS".equals(targetInfo.classifier);
    if (targetInfo.target.getSettings().isBuildDistributions() && (targetInfo.classifier == null || supportsAllOSes ||
            "Generic".equals(targetInfo.classifier) ||
            "Windows".equals(targetInfo.classifier))) {
      LauncherSettings waspModel = buildContext.getWaspModel();
      String targetParent = targetInfo.targetDir;
      String workingDir = waspModel.getWorkingDir().getValue();
      // A working directory of "/" means the layout root; any other value is appended to the
      // target directory without adding a separator, so /bin gives <targetDir>/bin/<launcher>.
      if ("/".equals(workingDir))
        workingDir = "";
      if (!ClassNames.isEmpty(workingDir))
        targetParent += workingDir;
      AntElement copyTask = new CopyTask.ToFile(targetParent + "/" + installerScript.getLauncherFileName(), installerScript.getLauncherLocation());
      targetInfo.layoutTarget.add(copyTask);
    }

    return targetInfo;
  }

  /**
   * A layout node's path under the installation root, such as "/lib/app.jar".
   */
  public static String getTargetPath(Node node) {
    // The loop stops before the topmost folder, the one without a parent, so the tree root never
    // appears in the path.
    String path = "/" + node.getName();
    for (NodeTree folder = node.getParentFolder(); folder != null && folder.getParentFolder() != null; folder = folder.getParentFolder())
      path = "/" + folder.getName() + path;
    return path;
  }

  /**
   * The generic archive is named <package file name>-Generic.zip in the unclassified target
   * directory, matching the file addPackageTargets creates.
   */
  private String getGenericZipPath(TargetOptions buildTarget) {
    final String targetDir = getTargetDirPath(buildTarget);
    final LauncherSettings waspModel = getProject().getWaspModel();
    String zipName = waspModel.getPackageFileName().getValue() + "-Generic.zip";
    String outputPath = PathUtil.canonicalPath(targetDir + "/" + zipName);
    return outputPath;
  }

  private String getWindowsInstallerPath(TargetOptions buildTarget, boolean bundleJre) {
    final String targetDir = getTargetDirPath(buildTarget);
    return PathUtil.canonicalPath(NsisInstaller.buildOutputPath(getProject().getWaspModel(), targetDir, bundleJre));
  }

  private String getMacArchivePath(TargetOptions buildTarget) {
    final String targetDir = getTargetDirPath(buildTarget);
    return MacArchiveTask.buildOutputPath(getProject().getWaspModel(), targetDir);
  }

  /**
   * For distribution layouts, creates package.<layoutName>, skipped when
   * buildphase-package.disabled is set, and fills it with calls to the generic zip, Windows
   * installer and Mac archive targets that the classifier covers, adding each output path to the
   * layout's summary.
   */
  private void addPackageTargets(LayoutInfo layoutInfo) {
    if (layoutInfo.target.getSettings().isBuildDistributions()) {
      layoutInfo.packageTarget = createTarget("package." + layoutInfo.layoutName, false);
      setTargetDisabledIf(layoutInfo.packageTarget, "buildphase-package");
      antProject.add(layoutInfo.packageTarget);
      if (isTargetMatch(layoutInfo.classifier) || "Generic".equals(layoutInfo.classifier)) {
        AntTarget mainTarget = createTarget("create.generic.package." + layoutInfo.layoutName, false);
        antProject.add(mainTarget);

        LauncherSettings waspModel = buildContext.getWaspModel();
        String zipName = waspModel.getPackageFileName().getValue() + "-Generic.zip";
        String prefix = layoutInfo.targetDir;
        // The zip is written to layoutDir, beside the classifier folders, and holds the layout
        // contents under a folder named after the package file name, without the launcher file.
        ZipArchive zipTask = (ZipArchive) mainTarget.add(new ZipArchive(layoutInfo.layoutDir + "/" + zipName));
        ZipFileSet zipFileSet = new ZipFileSet(prefix);
        zipTask.add(zipFileSet.setPrefix(getProject().getWaspModel().getPackageFileName().getValue()));
        zipFileSet.setExcludes(installerScript.getRelativeLauncherPath(false));
        String path = getGenericZipPath(layoutInfo.target);
        layoutInfo.summaryTarget.add(new MessageTask("Generic zipped application: " + path));
        layoutInfo.packageTarget.add(new InnerCallAction(mainTarget.getTargetName()));
      }
      if (isTargetMatch(layoutInfo.classifier) || "Windows".equals(layoutInfo.classifier)) {
        // The error report target runs before the installer target; it is defined by
        // addBuildPhases only because hasWindowsInstaller is set here.
        layoutInfo.packageTarget.add(new InnerCallAction("report.nsis.error"));

        layoutInfo.packageTarget.add(new InnerCallAction(
                "create.win.installer." + layoutInfo.layoutName));
        hasWindowsInstaller = true;

        NsisInstaller winInstaller = new NsisInstaller(
                this, layoutInfo.layoutDir, layoutInfo.layoutName, layoutInfo.classifier, false);
        String path = winInstaller.getInstallerPath();
        path = PathUtil.canonicalPath(path);
        layoutInfo.summaryTarget.add(new MessageTask("Windows installer: " + path));

        if (getProject().getWaspModel().getWindows().isJreBundled().getTypedValue()) {
          layoutInfo.packageTarget.add(new InnerCallAction(
                  "create.win.installer." + layoutInfo.layoutName + "-Jre"));
          winInstaller = new NsisInstaller(
                  this, layoutInfo.layoutDir, layoutInfo.layoutName + "-" + "Jre", layoutInfo.classifier, true);
          path = winInstaller.getInstallerPath();
          path = PathUtil.canonicalPath(path);
          layoutInfo.summaryTarget.add(new MessageTask("Windows installer with JRE: " + path));
        }
      }

      if (isTargetMatch(layoutInfo.classifier) || "Mac".equals(layoutInfo.classifier)) {
        layoutInfo.packageTarget.add(new InnerCallAction("create.mac.installer." + layoutInfo.layoutName));
        MacArchiveTask macArchive = new MacArchiveTask(
                this, layoutInfo.layoutDir, layoutInfo.layoutName, layoutInfo.classifier);
        String path = macArchive.getOutputPath();
        path = PathUtil.canonicalPath(path);
        layoutInfo.summaryTarget.add(new MessageTask("Mac zipped application: " + path));
      }
    }
  }

  public BuildSettings getOptions() {
    return options;
  }

  /**
   * Creates prepare.jre.bundle, skipped when jre.available is set, which copies a JRE directory
   * into ${build.work.dir}/jre or unzips a JRE archive into ${build.work.dir}.
   */
  private void addBundledJreTargets() {
    final AntTarget prepareJre = createTarget("prepare.jre.bundle", false);
    prepareJre.setUnless("jre.available");
    antProject.add(prepareJre);
    FilePath jreZip = getProject().getWaspModel().getWindows().getBundledJrePath().getResolvedPath();
    String sourcePath = PathUtil.canonicalPath(resolveMacroedPath(jreZip));
    String targetFolder = "${build.work.dir}/jre";
    if (jreZip.isDirectory()) {
      CopyTask fileSet = new CopyTask.ToDir(targetFolder);
      fileSet.createFileSet(sourcePath);
      prepareJre.add(fileSet);
    } else {
      prepareJre.add(new UnzipTask(sourcePath, "${build.work.dir}"));
    }
    // These classes.jsa files are deleted with failonerror off, so a JRE layout without these
    // directories does not stop the build.
    prepareJre.add(new DeleteTask.File(targetFolder + "/bin" + "/client" + "/classes.jsa").setFailOnError(false));
    prepareJre.add(new DeleteTask.File(targetFolder + "/jre" + "/bin" + "/client" + "/classes.jsa").setFailOnError(false));
  }

  /**
   * Builds the hook targets between the last phases, then one clean.<name> target per build target
   * that runs all phases and its layouts; afterwards it adds report.nsis.error when any installer
   * needs it, and prepare.folders.
   */
  private void addBuildPhases() {
    if (getProject().getWaspModel().getWindows().isJreBundled().getTypedValue()) {
      addBundledJreTargets();
    }
    AntTarget obfuscationPhase = createChainedTarget("buildphase-obfuscate", "buildphase-layout", true, antProject);
    AntTarget layoutPhase = createChainedTarget("buildphase-layout", "buildphase-package", true, antProject);
    AntTarget packagePhase = createChainedTarget("buildphase-package", null, false, antProject);
    // Shared by every layout of every target; buildLayout fills it with compiled output
    // directories.
    HashSet dynamicFolders = new HashSet();
    TargetOptions[] buildTargets = layoutProvider.getOptions();
    for (int k = 0; k < buildTargets.length; k++) {
      TargetOptions t = buildTargets[k];
      final String cleanTargetName = getCleanTargetName(t.getName());
      // Each clean target depends on prepare.extensions and is skipped when clean.<name>.disabled
      // is set.
      AntTarget cleanTarget = createTarget(cleanTargetName, true);
      setTargetDisabledIf(cleanTarget, cleanTarget.getTargetName());
      if (!options.isOutputPathsOverride())
        packageTargets.addInnerCall(cleanTarget);
      addPhaseDependencies(cleanTarget, t.getSettings().isObfuscate());
      if (t.getSettings().isBuildDistributions())
        AntCallTask.addCall(cleanTarget, "create.win.launcher", true);
      antProject.add(cleanTarget);
      LayoutInfo[] targetInfo = buildLayoutsForTarget(
              t, cleanTarget, obfuscationPhase, layoutPhase, packagePhase, dynamicFolders);

      // Summary calls are added after all layout and package calls, so each clean target ends with
      // its layouts' summaries.
      for (int i = 0; i < targetInfo.length; i++) {
        LayoutInfo layoutInfo = targetInfo[i];
        AntCallTask.addCallForTarget(cleanTarget, layoutInfo.summaryTarget, true);
      }
    }

    if (hasWindowsInstaller) {
      final AntTarget installerScriptTarget = createTarget("report.nsis.error", false);
      installerScriptTarget.setUnless("is.windows");
      installerScriptTarget.add(new MessageTask.Error("Generation of Windows installer is supported only if you run this build script under Windows."));
      installerScriptTarget.add(new MessageTask.Error("The will be fixed in the next BuildDesk release."));
      antProject.add(installerScriptTarget);
    }

    AntTarget prepareFoldersTarget = createTarget("prepare.folders", false);
    antProject.add(prepareFoldersTarget);
    Object[] folders = dynamicFolders.toArray();
    // Sorting gives a stable mkdir order, since the HashSet iteration order is unspecified; all
    // entries are strings, so they compare naturally.
    Arrays.sort(folders);
    for (int i = 0; i < folders.length; i++) {
      Object folder = folders[i];
      prepareFoldersTarget.add(new MkdirTask((String) folder));
    }
  }

  public static String getCleanTargetName(String layoutName) {
    return "clean." + layoutName;
  }

  private LayoutInfo[] buildLayoutsForTarget(TargetOptions t, AntTarget cleanTarget, AntTarget obfuscationPhase, AntTarget layoutPhase, AntTarget packagePhase, HashSet dynamicFolders) {
    LayoutInfo targetInfo[];
    if (t.isSingleLayout()) {
      AntCallTask.addCallForTarget(cleanTarget, obfuscationPhase, true);
      LayoutInfo layoutInfo = buildLayout(new LayoutInfo(cleanTarget, t, null, dynamicFolders));
      targetInfo = new LayoutInfo[]{layoutInfo};
      AntCallTask.addCallForTarget(cleanTarget, layoutPhase, true);
      addPackageTargets(layoutInfo);
      AntCallTask.addCallForTarget(cleanTarget, layoutInfo.packageTarget, true);
      addObfuscateCopyTargets(cleanTarget, t);
      AntCallTask.addCallForTarget(cleanTarget, packagePhase, true);
    } else {
      AntCallTask.addCallForTarget(cleanTarget, obfuscationPhase, true);
      String[] classifiers = t.getClassifiers();
      targetInfo = new LayoutInfo[classifiers.length];

      for (int i = 0; i < classifiers.length; i++) {
        String classifier = classifiers[i];
        LayoutInfo layoutInfo = buildLayout(new LayoutInfo(cleanTarget, t, classifier, dynamicFolders));
        targetInfo[i] = layoutInfo;
      }
      addObfuscateCopyTargets(cleanTarget, t);

      AntCallTask.addCallForTarget(cleanTarget, layoutPhase, true);
      for (int i = 0; i < targetInfo.length; i++) {
        LayoutInfo layoutInfo = targetInfo[i];
        addPackageTargets(layoutInfo);
        AntCallTask.addCallForTarget(cleanTarget, layoutInfo.packageTarget, true);
      }

      AntCallTask.addCallForTarget(cleanTarget, packagePhase, true);
    }
    return targetInfo;
  }

  /**
   * A path for the installer script, or null when the setting holds no path.
   */
  public String getNsisPath(FilePath path) {
    // A null path and an empty raw path are treated alike and give null.
    if (path == null || ClassNames.isEmpty(path.getRawPath()))
      return null;
    return resolveMacroedPath(path);
  }

  public String resolveMacroedPath(final PathRef.Macroed macroed) {
    return resolveMacroedFile(macroed).getPath();
  }

  public static String resolveMacroedPathIn(final BeeModel moduleOwner, final PathRef.Macroed macroed) {
    return resolveMacroedFileIn(moduleOwner, macroed).getPath();
  }

  public FilePath resolveMacroedFile(final PathRef.Macroed macroed) {
    return resolveMacroedFileIn(buildContext.getModel(), macroed);
  }

  /**
   * Resolves a path to its script form. A path with a macro becomes the macro's path.macro
   * property plus the expanded text after the macro name's length. Otherwise a relative path is
   * placed under project.dir, and an absolute path inside the module directory becomes project.dir
   * or project.dir plus its relative form. Anything else keeps its raw path.
   */
  public static FilePath resolveMacroedFileIn(final BeeModel moduleOwner, final PathRef.Macroed macroed) {
    assert macroed != null;
    final MacroPath element = MacroPath.findIn(macroed);
    if (element != null) {
      final String macroName = element.getMacro();
      final String elementPath = macroed.expandMacros();
      return new FilePath(getPathMacroProperty(macroName), elementPath.substring(macroName.length()));
    }
    // No path variable matched
    String path = macroed.expandMacros();
    // Expanded text still starting with these markers is replaced by the raw path before the
    // checks below.
    if (path.startsWith("$PROJECT_DIR$") || path.startsWith("$MODULE_DIR$"))
      path = macroed.getPath();
    if (!ClassNames.isEmpty(path)) {
      // Relative paths are resolved against the project dir
      if (!new FilePath(path).isAbsolute()) {
        return new FilePath(getPropertyValue("project.dir") + "/" + path);
      }
      // Try to convert absolute path to relative
      String relativePath = PathUtil.relativePath(moduleOwner.getDirectory(), path);
      if (relativePath != null) {
        String projectDir = getPropertyValue("project.dir");
        if (".".equals(relativePath))
          return new FilePath(projectDir);
        else
          return new FilePath(projectDir + "/" + relativePath);
      }
    }
    return new FilePath(macroed.getPath());
  }

  public static String getPathMacroProperty(String macroName) {
    return getPropertyValue(getPathMacroName(macroName));
  }

  public static final String PATH_MACRO_PREFIX = "path.macro.";

  /**
   * Builds the property name from the macro with dollar signs removed and non letter or digit
   * characters turned into dots; if that leaves MY_LIBS, the result is path.macro.MY.LIBS.
   */
  public static String getPathMacroName(String macroName) {
    return PATH_MACRO_PREFIX + toIdentifier(PathUtil.stripDollars(macroName));
  }

  private static String getPropertyValue(String propName) {
    return AntElement.toPropertyRef(propName);
  }

  /**
   * Adds an unless attribute, so the target is skipped whenever <prerequisiteTarget>.disabled is
   * set, e.g. buildphase-layout.disabled for every layout target.
   */
  public void setTargetDisabledIf(AntTarget target, String prerequisiteTarget) {
    target.setUnless(getDisabledName(prerequisiteTarget));
  }

  public static String getDisabledName(String prerequisiteTarget) {
    return prerequisiteTarget + ".disabled";
  }

  public NamedOptionNode getPropertyDefinitions() {
    return propertyDefinitions;
  }

  public AntTarget getExtensionsTarget() {
    return extensionsTarget;
  }

  /**
   * Messages are added only when the settings use default outputs; otherwise the call does
   * nothing.
   */
  public void addVerboseMessage(AntElement target, String message) {
    if (getOptions().isUseDefaultOutputs()) {
      target.add(new MessageTask(message));
    }
  }
}
