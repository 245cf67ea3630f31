/*
 * Generates the compile part of a build script. It defines compiler and JDK properties, a
 * classpath and source path for each module, one compile.<name> target for each compiled module,
 * and the aggregate compile, compile.execute, postcompile and clear.classes targets. execute()
 * drives the whole run. Property and path definitions are registered on a CompilationCategories
 * object, and finished targets are handed over with wrapItem. collectDependencies walks a module's
 * dependency nodes with a visitor, and buildClasspath turns the collected set into path entries
 * and references. clearTarget, compileExecuteTarget and processedLibraryNames are shared across
 * calls, so module targets and runTargetIfPresent only work after execute() has created the
 * targets they write to.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ModuleCompileAntGenerator extends AbstractHandler{
  /**
   * The compile.execute target, set in execute(). runTargetIfPresent adds dependencies to it, so
   * it is null until that assignment.
   */
  private AntTarget compileExecuteTarget;
  /**
   * Library names whose global path definition has already been registered. It is shared across
   * every module's classpath, so each library is defined once however many modules refer to it.
   */
  private Set processedLibraryNames = new HashSet();
  /**
   * Collects one delete task per output directory from addModuleTargets. The target is written to
   * the script only when per-module output paths apply.
   */
  private AntTarget clearTarget;
  private static final String TEST_KIND = "test";
  private static final String PRODUCTION_KIND = "production";

  public ModuleCompileAntGenerator(final AntScriptBuilder context) {
    super(context);
  }

  @Override
  public void execute() {
    // The javac2 extension is registered once here. Under the same setting, addModuleTargets makes
    // every module target depend on prepare.extensions.
    if (getSettings().getConfigInfo().useJavac2().getTypedValue()) {
      getContext().addExtension("javac2", "com.intellij.ant.Javac2");
    }

    CompilationCategories categories = new CompilationCategories(getContext().getPropertyDefinitions(), getProject());

    addCompilerProperties(categories);

    addJdkProperties(getTarget().getDependencies(), categories);

    Module modules[] = getSettings().getModel().getAllModules();

    // The modules this build target compiles. They decide which aliased modules are skipped below,
    // and which modules get compile targets.
    List dependencies = getTarget().getDependencies();

    clearTarget = resolveName("clear.classes", false);
    clearTarget.setComment("Clean javac output directories");
    // Walks every module in the model, not only the compiled ones, registering JDK, classpath and
    // source-path definitions for each.
    for (int i = 0; i < modules.length; i++) {
      Module module = modules[i];
      LibraryItem jdk = module.getJdk();
      if (jdk != null) {
        categories.registerModuleJdkInfo(new Property.Named(getModuleJdkHomeProperty(module), escape(getJdkHomeProperty(jdk))));
        PathBuilder classpath = new PathBuilder(getModuleJdkClasspathProperty(module));
        // Identity comparison. A module on the project SDK refers to project.jdk.classpath, which
        // addJdkProperties defines. Any other JDK is referred to through its own
        // jdk.<name>.classpath.
        if (jdk == getSettings().getModel().getProjectSdk()) {
          classpath.addRefId(getProjectJdkClasspathProperty());
        } else {
          classpath.addRefId(getJdkClasspathProperty(jdk));
        }
        categories.registerModuleClasspathInfo(classpath);
      }
      {
        boolean addTarget = true;
        // A module whose alias's project is itself compiled gets no compile classpath here.
        // addJavacTask instead registers, for each alias, a classpath that refers to the aliasing
        // module's classpath.
        if (getTarget().hasAlias(module)) {
          if (dependencies.contains(getTarget().getTargetAlias(module).getProject())) {
            addTarget = false;
          }
        }

        if (addTarget) {
          PathBuilder cp = buildClasspath(module, false, categories);
          categories.registerModuleClasspathInfo(cp);
        }
      }
      // The runtime classpath (test=true) is only defined when default outputs are used.
      if (getProject().isUseDefaultOutputs()) {
        PathBuilder cp_pair = buildClasspath(module, true, categories);
        categories.registerModuleClasspathInfo(cp_pair);
      }
      addModuleResources(module, categories);
    }

    // Second pass, over compiled modules only. New-style modules always get a JDK classpath that
    // refers to the project JDK classpath. Their JDK home comes from getModuleJdk, falling back to
    // project.jdk.home. Every compiled module then gets its compile target.
    for (int i = 0; i < dependencies.size(); i++) {
      Module module = ((Module)dependencies.get(i));
      if (isNewStyleModule(module)) {
        PathBuilder pathBuilder = new PathBuilder(getModuleJdkClasspathProperty(module));
        pathBuilder.addRefId(getProjectJdkClasspathProperty());
        categories.registerModuleClasspathInfo(pathBuilder);
        PathBuilder cp = buildClasspath(module, false, categories);
        categories.registerModuleClasspathInfo(cp);


        LibraryItem jdk = getModuleJdk(module);
        categories.registerModuleJdkInfo(new Property.Named(getModuleJdkHomeProperty(module),
            jdk != null ? escape(getJdkHomeProperty(jdk)) : escape(getProjectJdkHomeProperty())));
        addModuleResources(module, categories);
      }

      addModuleTargets(module, categories);
    }

    // compile is the entry target. It calls compile.execute and can be disabled under the
    // buildphase-compile condition.
    AntTarget compile = resolveName("compile", true);
    getContext().setTargetDisabledIf(compile, "buildphase-compile");
    AntTarget execute = resolveName("compile.execute", false);
    AntCallTask.addCallForTarget(compile, execute, true);

    // compile.execute depends on each included module's compile.<name> target, so all of those run
    // before it.
    addCompileDependencies(execute, getTarget().getDependencies());

    wrapItem(compile);
    // Must be set before the runTargetIfPresent calls below, which add dependencies to this field.
    compileExecuteTarget = execute;
    wrapItem(execute);


    AntTarget postcompile = resolveName("postcompile", false);
    addPostBuildTargets(postcompile);
    wrapItem(postcompile);

    // Each optional target becomes a dependency of compile.execute only if the project includes
    // it.
    runTargetIfPresent("prepare.classes");
    runTargetIfPresent("copy.resources");
    runTargetIfPresent("postcompile");


    // clear.classes was filled with delete tasks by addModuleTargets. It is emitted under the same
    // per-module output condition that resolveOutputDirectory checks.
    if (getProject().shouldUseOutputPaths(getSettings())) {
      wrapItem(clearTarget);
    }

  }

  /**
   * Defines source.encoding, compile.debug and the compiler.resources pattern set in the
   * compilation info category.
   */
  private void addCompilerProperties(CompilationCategories categories) {
    // The JVM's file.encoding is used unless the model sets a charset. If both are null, no
    // source.encoding property is written.
    String encoding = System.getProperty("file.encoding");
    if (getSettings().getModel().getCharset() != null) {
      encoding = getSettings().getModel().getCharset();
    }
    if (encoding != null) {
      categories.getCompilationInfo().addNamed("source.encoding", encoding);
    }

    categories.getCompilationInfo().addNamed("compile.debug", "true");


    // Include and exclude rules are copied, in array order, into one pattern set named
    // compiler.resources.
    IncludeExcludeGroup resources = getSettings().getModel().getCompilerResources();
    PatternSet compilerResources = new PatternSet("compiler.resources");
    IgnoreRule[] included = resources.getIncludedArray();
    for (int i = 0; i < included.length; i++) {
       compilerResources.addInclude(included[i].getPattern());
    }
    IgnoreRule[] excluded = resources.getExcludedArray();
    for (int i = 0; i < excluded.length; i++) {
       compilerResources.addExclude(excluded[i].getPattern());
    }
    categories.getCompilationInfo().addChild(compilerResources);
  }

  /**
   * Callable only after execute() has set compileExecuteTarget; before that an included name leads
   * to a NullPointerException.
   */
  public void runTargetIfPresent(String name) {
    if (getProject().isIncluded(name)) {
      compileExecuteTarget.addDependency(name);
    }
  }


  /**
   * Example: module core, test sources, no per-module outputs gives
   * ${build.work.dir}/javac_output/test/core.
   */
  public String getOutputDirectory(Module module, boolean testSource) {
    return resolveOutputDirectory(module, testSource, testSource ? TEST_KIND : PRODUCTION_KIND);
  }

  /**
   * kind names the subdirectory, so both default strings end in <kind>/<module name>. They are
   * returned whenever per-module outputs are off, or no module or project output applies.
   */
  private String resolveOutputDirectory(Module module, boolean testSource, final String kind) {
    String outputPath = "${build.work.dir}/javac_output/" + kind + "/" + module.getName();
    String testOutputPath = "${build.work.dir}/javac_output/" + kind + "/" + module.getName();

    TestFlagElement output = null;

    // Only with per-module outputs are the module's own output elements and the project output
    // path consulted.
    if (isCompilerPerModule()) {
      TestFlagElement[] outputs = module.getOutputArray();
      for (int i = 0; i < outputs.length; i++) {
        TestFlagElement pathElement = outputs[i];
        // Takes the first non-empty output element whose test flag matches the request.
        if (!pathElement.isEmpty() && pathElement.isTest() == testSource) {
          output = pathElement;
          break;
        }
      }

      // A test request with no test output retries as a non-test search that keeps the test kind.
      // It then returns the module's main output if one is set; otherwise the project output plus
      // /test/<name>; otherwise the work-directory test default.
      if (output == null && testSource) {
        return resolveOutputDirectory(module, false, TEST_KIND);
      }

      if (output != null) {
        return getContext().resolveMacroedPath(output);
      } else {
        // Falls back to the project output path plus kind and module name, e.g. <project
        // output>/production/core.
        TestFlagElement projectOutput = module.getProject(true).getOutputPath();
        if (projectOutput != null) {
          String outputDir = getContext().resolveMacroedPath(projectOutput);
          outputDir += "/" + kind + "/" + module.getName();
          return outputDir;
        }
      }
    }

    return testSource ? testOutputPath : outputPath;
  }


  private boolean isCompilerPerModule() {
    return getProject().shouldUseOutputPaths(getSettings());
  }

  /**
   * Builds the compile.<name> target. It clears and creates both output directories, registers
   * output properties for the module and its aliases, and adds a javac task for main and for test
   * sources.
   */
  private void addModuleTargets(final Module module, final CompilationCategories categories) {
    final String mainDirectory = getOutputDirectory(module, false);
    String testDirectory = getOutputDirectory(module, true);

    clearTarget.addChild(new DeleteTask(mainDirectory));
    clearTarget.addChild(new DeleteTask(testDirectory));

    AntTarget targetElement = resolveName("compile." + module.getName(), false);

    // Each alias compiled by this target gets its own output properties. With per-module outputs
    // these point at the alias's own directories; otherwise at this module's directories, so all
    // aliases share one output.
    List aliases = getTarget().getAliases(module);
    if (aliases != null) {
      StringBuffer comment = new StringBuffer("This target compiles the following modules: ");
      for (int i = 0; i < aliases.size(); i++) {
        Module alias = (Module)aliases.get(i);
        clearTarget.addChild(new DeleteTask(getOutputDirectory(alias, false)));
        clearTarget.addChild(new DeleteTask(getOutputDirectory(alias, true)));
        if (isCompilerPerModule()) {
          categories.registerModuleOutputInfo(new Property.Named(getMainOutputProperty(alias), getOutputDirectory(alias, false)));
          categories.registerModuleOutputInfo(new Property.Named(getTestOutputProperty(alias), getOutputDirectory(alias, true)));
        } else {
          categories.registerModuleOutputInfo(new Property.Named(getMainOutputProperty(alias), mainDirectory));
          categories.registerModuleOutputInfo(new Property.Named(getTestOutputProperty(alias), testDirectory));
        }
        comment.append(alias.getName()).append(" ");
      }

      targetElement.setComment(comment.toString());
      targetElement.addChild(new MessageTask(comment.toString()));
    }

    Property.Named output = new Property.Named(getMainOutputProperty(module), mainDirectory);
    categories.registerModuleOutputInfo(output);

    Property.Named testOutput = new Property.Named(getTestOutputProperty(module), testDirectory);
    categories.registerModuleOutputInfo(testOutput);


    if (getSettings().getConfigInfo().useJavac2().getTypedValue()) {
      targetElement.addDependency("prepare.extensions");
    }

    // Depends on the compile target of every included dependency from getAllDependencies.
    addCompileDependencies(targetElement, getTarget().getAllDependencies(module));

    // Tasks in a target run in the order they are added, so the directories exist before either
    // javac task runs.
    targetElement.addChild(new MkdirTask(output.getDisplayText()));
    targetElement.addChild(new MkdirTask(testOutput.getDisplayText()));

    // Each module gets its own compiler.arg property, initialised from the escaped project-wide
    // compiler.arg.
    categories.getModuleJdkInfo().addNamed(getCompilerArgsProperty(module), escape("compiler.arg"));

    if (getModuleJdk(module) != null) {
      getContext().addVerboseMessage(targetElement, "Used JDK: " + escape(getModuleJdkHomeProperty(module)));
    } else {
      getContext().addVerboseMessage(targetElement, "Used JDK: default");
    }

    String sourceLevel = getLanguageLevel(module);
    if (sourceLevel != null) {
      getContext().addVerboseMessage(targetElement, "Used language level: " + sourceLevel);

    } else {
      getContext().addVerboseMessage(targetElement, "Used language level: JDK default");
    }

    // Both javac tasks use the compile classpath (test=false), not the runtime classpath.
    // addJavacTask skips a kind for which addModuleResources registered no source path.
    addJavacTask(targetElement, module, categories, output.getDisplayText(), getClasspathProperty(module, false), false);
    addJavacTask(targetElement, module, categories, testOutput.getDisplayText(), getClasspathProperty(module, false), true);


    wrapItem(targetElement);
  }

  /**
   * Only modules the build target includes get a dependency; excluded ones are skipped without
   * notice.
   */
  public void addCompileDependencies(AntTarget targetElement, List dependencies) {
    for (int i = 0; i < dependencies.size(); i++) {
      Module dependency = (Module)dependencies.get(i);
      if (getTarget().isIncluded(dependency)) {
        targetElement.addDependency("compile." + dependency.getName());
      }
    }
  }

  /**
   * Builds the compile (test=false) or runtime (test=true) classpath from the ordered set
   * collectDependencies returns, then appends the module's JDK classpath. A test call walks
   * dependencies transitively; a compile call recurses only through aliased modules.
   */
  private PathBuilder buildClasspath(final Module module, boolean test, final CompilationCategories categories) {
    final PathBuilder cp = new PathBuilder(getClasspathProperty(module, test));
    final Set dependencies = collectDependencies(module, new LinkedHashSet(), new HashSet(), test);
    final HashSet processedLibs = new HashSet();
    // Alias outputs are expanded only for the runtime classpath, and only with per-module outputs.
    final boolean useModuleOutputs = (test && isCompilerPerModule());


    for (Dependee dependee : (Set<Dependee>) dependencies) {
      dependee.accept(new TypeDispatchVisitor() {
        @Override
        public void visitScope(Module depModule) {
          // Adds the dependency module's outputs once for each of its output elements that is not
          // itself in the collected set.
          TestFlagElement[] outputs = depModule.getOutputArray();
          for (int i = 0; i < outputs.length; i++) {
            TestFlagElement output = outputs[i];
            if (!dependencies.contains(output)) {
              addModuleOutputs(depModule, cp, useModuleOutputs);
            }
          }
        }

        @Override
        public void visitProjectNode(final TestFlagElement output) {
          // An output element stands for its parent module, whose output properties are added.
          addModuleOutputs((Module)output.getParentElement(), cp, useModuleOutputs);
        }

        @Override
        public void visitSourceFolderNode(SourceFolderNode node) {
          // Plain path entries are deduplicated by underlying path through processedLibs, which is
          // local to this classpath.
          addLibraryEntry(node, processedLibs, cp);
        }

        @Override
        public void visitGroup(LibraryClassPath node) {
          // Library groups become a refid to a shared global path definition rather than inline
          // entries.
          addLibraryReference(cp, node, categories);
        }

        @Override
        public void visitPathElement(PathElement pathElement) {
          addLibraryEntry(pathElement, processedLibs, cp);
        }
      }, false);
    }

    // New-style modules use the project SDK for this check, others their own JDK. Aliased modules
    // get no JDK classpath reference.
    LibraryItem jdk = isNewStyleModule(module) ? getSettings().getModel().getProjectSdk() : module.getJdk();
    if (jdk != null && !getTarget().hasAlias(module)) {
      cp.addRefId(getModuleJdkClasspathProperty(module));
    }
    return cp;
  }


  private void addLibraryEntry(final PathElement pathElement, Set processedLibs, PathBuilder cp) {
    final FilePath path = new FilePath(pathElement.getPath());

    String pathString = getContext().resolveMacroedPath(pathElement);

    // The set is keyed by the path from FilePath, not by the resolved string. Two elements with
    // the same underlying path therefore add only one classpath entry.
    if (!processedLibs.contains(path.getPath())) {
      // Elements with collect-file patterns become a fileset rooted at the resolved path with
      // those patterns included; others become a single path entry.
      if (pathElement.hasCollectFiles()) {
        FileSet fileSet = new FileSet(pathString);
        fileSet.include(pathElement.getCollectFiles());
        cp.addChild(fileSet);
      } else {
        cp.addPath(pathString);
      }
      processedLibs.add(path.getPath());
    }
  }

  /**
   * Registers the library's global path definition the first time its name is seen, and only if
   * module libraries are included. The refid is added on every call, so each classpath refers to
   * the same definition.
   */
  private void addLibraryReference(PathBuilder cp, LibraryClassPath node, CompilationCategories categories) {
    if (!processedLibraryNames.contains(node.getName())) {
      processedLibraryNames.add(node.getName());
      if (getProject().isIncludeModuleLibraries()) {
        PathBuilder pathRef = createLibraryClasspath(node);
        categories.registerGlobalLibrariesInfo(pathRef);
      }
    }
    cp.addRefId(getLibraryPathProperty(node));
  }

  /**
   * Paths with a pending compilation dependency are left out. Macros are resolved against the
   * library's own project.
   */
  public static PathBuilder createLibraryClasspath(LibraryClassPath node) {
    List paths = node.getPaths();
    PathBuilder root = new PathBuilder(getLibraryPathProperty(node));

    for (int i = 0; i < paths.size(); i++) {
      PathElement elt = (PathElement)paths.get(i);
      if (!elt.hasPendingDependency(true, ModelScope.COMPILATION)) {
        root.addPath(AntScriptBuilder.resolveMacroedPathIn(node.resolveProject(true), elt));
      }
    }
    return root;
  }

  /**
   * Example: a name that toIdentifier turns into foo gives global.library.foo.path.
   */
  public static String getLibraryPathProperty(LibraryClassPath pathRef) {
    return "global.library." + AntScriptBuilder.toIdentifier(pathRef.getName()) + ".path";
  }

  /**
   * Recursively gathers a module's dependency nodes into the insertion-ordered set: modules and
   * their alias owners, output elements, global library groups and included library paths. aliased
   * records aliased modules already expanded, so each is walked at most once more after being
   * collected. deep makes the walk transitive for every module.
   */
  private Set collectDependencies(final Module module,
                                  final LinkedHashSet dependencies,
                                  final Set aliased,
                                  final boolean deep) {
    // Each node is added with its index in the module as priority, and the loop below visits them
    // in the list's order.
    PriorityList order = new PriorityList();
    List deps = new ArrayList(module.getDependenciesOfType(Dependee.class));
    deps.addAll(Arrays.asList(module.getOutputArray()));

    for (int i = 0; i < deps.size(); i++) {
      DependencyNode dependee = (DependencyNode)deps.get(i);
      order.add(dependee, module.indexOf(dependee));
    }

    for (int i = 0; i < order.size(); i++) {
      DependencyNode dep = (DependencyNode)order.get(i);
      dep.accept(new TypeDispatchVisitor() {
        @Override
        public void visitScope(Module depModule) {
          Module theDepModule = depModule;
          boolean hasAlias = false;
          ModuleManager alias = getTarget().getTargetAlias(depModule);
          if (alias != null) {
            theDepModule = alias.getProject();
            hasAlias = true;
          }

          if (isNewStyleModule(depModule)) {
            hasAlias = true;
          }
          // An already-collected module is skipped, unless it is aliased or new-style and not yet
          // in aliased. That case is walked once more and then marked, so a later visit stops
          // here.
          if (dependencies.contains(depModule) && (!hasAlias || aliased.contains(depModule))) {
            return;
          }
          // A target module excluded from compilation, or all of whose contents are, and that has a
          // project, adds nothing: it is not compiled, so it has no classes to put on the classpath.
          boolean isDone = theDepModule.hasPendingDependency(true, ModelScope.COMPILATION) || theDepModule.isDone(ModelScope.COMPILATION);
          if (theDepModule.getProject(false) != null && isDone) {
            return;
          }

          // Both the referenced module and its alias owner are recorded. Without an alias they are
          // the same object and the set keeps one entry.
          dependencies.add(depModule);
          dependencies.add(theDepModule);
          if (hasAlias) {
            aliased.add(depModule);
          }
          // Deep walks recurse into every module; shallow ones recurse only into aliased or
          // new-style modules.
          if (deep) {
            collectDependencies(depModule, dependencies, aliased, deep);
          } else {
            if (hasAlias) {
              collectDependencies(depModule, dependencies, aliased, false);
            }
          }
        }

        @Override
        public void visitProjectNode(final TestFlagElement output) {
          dependencies.add(output);
        }

        @Override
        public void visitGroup(LibraryClassPath node) {
          // Only libraries owned by the model's global container are kept as groups; others go to
          // the base visitor's handling.
          if (node.getOwner() == getSettings().getModel().getGlobalContainer()) {
            dependencies.add(node);
          } else {
            super.visitGroup(node);
          }
        }

        @Override
        public void visitNamedElement(LibraryEntry node) {
          List paths = node.getPaths();
          for (int j = 0; j < paths.size(); j++) {
            PathElement elt = (PathElement)paths.get(j);
            // Each path of a named library entry is collected on its own, if the target's
            // shouldInclude accepts it.
            if (getTarget().shouldInclude(elt, false)) {
              dependencies.add(elt);
            }
          }
        }
      }, false);
    }
    return dependencies;
  }

  private void addModuleOutputs(final Module module, final PathBuilder cp, boolean useModuleOutputs) {
    boolean isNewModule = isNewStyleModule(module);
    if (!getTarget().getDependencies().contains(module)) {
      //we do not compile this module, so no outputs set even exist
      return;
    }

    // With alias expansion, the main and test output properties of each alias are referenced
    // instead of the module's own. Otherwise the module's own properties are used, and new-style
    // modules always add both.
    if (useModuleOutputs && getTarget().isAliasModule(module)) {
      List aliases = getTarget().getAliases(module);
      for (int i = 0; i < aliases.size(); i++) {
        Module alias = (Module)aliases.get(i);
        if (alias.hasMainOutput()) {
          cp.addPathRef(getMainOutputProperty(alias));
        }
        if (alias.hasTestOutput()) {
          cp.addPathRef(getTestOutputProperty(alias));
        }
      }
    } else {
      if (module.hasMainOutput() || isNewModule) {
        cp.addPathRef(getMainOutputProperty(module));
      }
      if (module.hasTestOutput() || isNewModule) {
        cp.addPathRef(getTestOutputProperty(module));
      }
    }
  }

  /**
   * New-style means an ImplicitGroup. Such modules take their JDK from their aliases in
   * getModuleJdk.
   */
  private boolean isNewStyleModule(Module module) {
    return module instanceof ImplicitGroup;
  }

  /**
   * Defines the module's source.path and test.path from its source roots, after the target's
   * collectMatches and filterMatches have processed the list. It records in categories which kinds
   * exist, and addJavacTask checks that record.
   */
  private void addModuleResources(Module module, CompilationCategories categories) {
    ArrayList sources = new ArrayList();
    sources.addAll(module.getSourceList(true));
    ArrayList resources = new ArrayList();
    getTarget().collectMatches(module, sources, resources);
    getTarget().filterMatches(null, sources, new ArrayList());

    PathBuilder additionalBuilder = new PathBuilder(getSourceRootProperty(module, false));
    PathBuilder testAdditionalBuilder = new PathBuilder(getSourceRootProperty(module, true));

    for (int i = 0; i < sources.size(); i++) {
      SourceRoot root = (SourceRoot)sources.get(i);
      FilePath path = getContext().resolveMacroedFile(root);

      // Test roots go to test.path, all others to source.path.
      PathBuilder builderToAdd = root.isTestSource() ? testAdditionalBuilder : additionalBuilder;
      builderToAdd.addPath(path.getPath());
    }

    // Empty path sets are never registered, so a module with no test roots has no test.path and
    // gets no test javac task.
    if (additionalBuilder.getPaths().length > 0) {
      categories.registerModuleOutputInfo(additionalBuilder);
      categories.addItem(module);
    }

    if (testAdditionalBuilder.getPaths().length > 0) {
      categories.registerModuleOutputInfo(testAdditionalBuilder);
      categories.addOverrideItem(module);
    }

  }

  private String getSourceRootProperty(Module module, boolean test) {
    return getModuleProperty(module, test ? "test.path" : "source.path");
  }

  private String getLanguageLevel(Module module) {
    return getSourceLevel(module, getModuleJdk(module));
  }

  /**
   * The module's level wins; otherwise the JDK version is used. Example: no module level and JDK
   * version 1.6 gives 1.6. A JDK version that compares lexicographically at or below "1.3" gives
   * null, even when the module sets a level.
   */
  public static String getSourceLevel(Module module, LibraryItem jdk) {
    String langLevel = module.getLangLevel();
    if (langLevel == null && jdk != null) {
      langLevel = jdk.getVersion();
    }

    if (jdk != null) {
      String jdkVersion = jdk.getVersion();
      if (jdkVersion != null) {
        boolean shouldSetLanguageLevel = "1.3".compareTo(jdkVersion) < 0;
        if (!shouldSetLanguageLevel) {
          // no language level for JDK versions up to 1.3
          langLevel = null;
        }
      }
    }
    return langLevel;
  }

  public void addPreBuildTargets(final AntTarget targetElement) {
    addTaskSet(targetElement, getSettings().getModel().getPrebuildTask());
  }

  public void addPostBuildTargets(final AntTarget targetElement) {
    addTaskSet(targetElement, getSettings().getModel().getPostbuildTask());
  }

  /**
   * Each script becomes a reference element built by the context from its path and target name. An
   * empty set adds nothing.
   */
  private void addTaskSet(AntTarget targetElement, ExternalScripts taskSet) {
    PathNode taskref[] = taskSet.getScripts();
    if (taskref.length > 0) {
      for (int i = 0; i < taskref.length; i++) {
        targetElement.addChild(getContext().createPathReference(taskref[i].getPath().getPath(), taskref[i].getTarget()));
      }
    }
  }

  /**
   * Adds one javac task for the module's main or test sources, or nothing if categories holds no
   * source path of that kind. When collectRoots finds nested dependency roots, sources are copied
   * into ${build.work.dir}/temp_sources with those roots excluded, and javac compiles the copies.
   * Otherwise javac reads the module's source-path refid.
   */
  private void addJavacTask(final AntTarget targetElement, final Module module, final CompilationCategories categories,
                            String output, String cp, boolean isTest) {
    if (!categories.containsItem(module, isTest)) {
      return;
    }
    Roots roots = new Roots();
    BeeModel model = getSettings().getModel();

    // appletProject is true whenever the model has any ignored file.
    boolean appletProject = model.getIgnoredFiles().length != 0;

    String javacName = "javac";
    // javac2, IDEA's forms compiler, only for a project imported from IDEA with "Use Javac2" on.
    boolean useJavac2 = model.getOptions().isFormsEnabled() && getSettings().getConfigInfo().useJavac2().getTypedValue();
    if (useJavac2) {
      javacName = "javac2";
    }

    JavacTaskBuilder javacTask = new JavacTaskBuilder(getProject(), javacName, appletProject);
    javacTask.setCompilerOptions(getSettings().getConfigInfo());

    javacTask.setDestDir(output);
    // Must run before the mapping step below, which reads the collected roots.
    boolean tempSources = collectRoots(module, isTest, roots);

    // For an alias module with per-module outputs, each alias's main and test roots are mapped to
    // its own output properties, and only in the main pass. Otherwise the context's classpath
    // builder gets this module's roots and output.
    if (getTarget().isAliasModule(module) && isCompilerPerModule()) {
      if (!isTest) {
        List aliases = getTarget().getAliases(module);
        for (int i = 0; i < aliases.size(); i++) {
          addSourceMappings((Module)aliases.get(i), false);
          addSourceMappings((Module)aliases.get(i), true);
        }
      }
    } else {
      getContext().classpathBuilder.copyTo(module, output, roots.sources, roots.dependencies);
    }
    // The temp directory is deleted before copying, so files from an earlier copy do not remain.
    if (tempSources) {
      targetElement.addChild(new DeleteTask("${build.work.dir}/temp_sources"));
    }
    for (int i = 0; i < roots.sources.size(); i++) {
      SourceRoot root = (SourceRoot)roots.sources.get(i);
      FilePath path = getContext().resolveMacroedFile(root);
      // Each source root is copied under temp_sources at its layout path, with nested dependency
      // roots excluded, and the copy becomes a javac source.
      if (tempSources) {
        String filename = AntScriptBuilder.getLayoutPath(module, root.getPath());
        CopyTask copyTask = new CopyTask.ToDir("${build.work.dir}/temp_sources/" + filename);
        addExcludePatterns(copyTask.createFileSet(path.getPath()), root, roots.dependencies);
        targetElement.addChild(copyTask);
        javacTask.addSource("${build.work.dir}/temp_sources/" + filename);
      }
    }
    if (!tempSources) {
      AntElement src = new AntElement("src");
      src.putAttribute("refid", getSourceRootProperty(module, isTest));
      javacTask.addChild(src);
    }

    // A delete for each nested dependency root's layout path under temp_sources is added after the
    // copies and before javac.
    for (int i = 0; i < roots.dependencies.size(); i++) {
      SourceRoot child = (SourceRoot)roots.dependencies.get(i);
      String fileName = AntScriptBuilder.getLayoutPath(module, PathUtil.normalize(child.getPath()));
      targetElement.addChild(new DeleteTask("${build.work.dir}/temp_sources/" + fileName));
    }
    javacTask.setRefId(cp);

    // Each alias gets a classpath property that refers to this module's classpath. It is
    // registered only in the main pass, so it is defined once.
    List aliases = getTarget().getAliases(module);
    if (aliases != null) {
      for (int i = 0; i < aliases.size(); i++) {
        Module alias = (Module)aliases.get(i);
        PathBuilder pathBuilder = new PathBuilder(getClasspathProperty(alias, false));
        pathBuilder.addRefId(cp);
        if (!isTest) {
          categories.registerModuleClasspathInfo(pathBuilder);
        }
      }
    }
    javacTask.setMemoryMaximumSize(escape("compiler.max.memory"));
    javacTask.addCompilerArg(escape(getCompilerArgsProperty(module)));


    // When the module has a JDK, javac's executable is taken from its home. A module JDK that is
    // not enabled falls back to project.jdk.home.
    if (getModuleJdk(module) != null) {
      String jdkProperty = getModuleJdkHomeProperty(module);
      LibraryItem jdk = module.getJdk();

      if (jdk != null && !jdk.isEnabled2()) {
        jdkProperty = getProjectJdkHomeProperty();
      }
      javacTask.setExecutable(escape(jdkProperty) + "/bin/javac");
    }

    // Source and target are only set when a language level is known
    String langLevel = getLanguageLevel(module);
    if (langLevel != null) {
      javacTask.setSource(langLevel);
      javacTask.setTarget(langLevel);
    }

    javacTask.setDebug(true);

    // With javac2, the extensions.classpath refid is attached unless output paths are overridden.
    if (useJavac2) {
      if (!getProject().isOutputPathsOverride()) {
        javacTask.putAttribute("classpathref", "extensions.classpath");
      }
    }

    targetElement.addChild(javacTask);

    // The main pass removes temp_sources after compiling. The test pass deletes it before copying
    // instead.
    if (tempSources && !isTest) {
      targetElement.addChild(new DeleteTask("${build.work.dir}/temp_sources"));
    }
  }

  /**
   * Maps one alias's main or test roots to that alias's own output property.
   */
  private void addSourceMappings(Module module, boolean isTest) {
    Roots roots = new Roots();
    collectRoots(module, isTest, roots);
    getContext().classpathBuilder.copyTo(module, isTest ? escape(getTestOutputProperty(module)) : escape(getMainOutputProperty(module)), roots.sources, roots.dependencies);
  }

  /**
   * Fills roots.sources with the module's roots of the requested kind that have no pending
   * compilation dependency. It then lets collectMatches fill roots.dependencies and drops nested
   * source roots. Returns true when any dependency root was found, which addJavacTask treats as
   * needing temp sources.
   */
  private boolean collectRoots(Module module, boolean isTest, final Roots roots) {
    List sourceRoots = module.getSourceList(true);
    for (int i = 0; i < sourceRoots.size(); i++) {
      SourceRoot root = (SourceRoot)sourceRoots.get(i);
      if (root.isTestSource() != isTest) {
        continue;
      }
      if (root.hasPendingDependency(true, ModelScope.COMPILATION)) {
        continue;
      }
      roots.sources.add(root);
    }
    boolean hasDependencies = false;

    getTarget().collectMatches(module, roots.sources, roots.dependencies);
    if (roots.dependencies.size() != 0) {
      hasDependencies = true;
    }
    roots.sources = removeRedundantRoots(roots.sources);
    return hasDependencies;
  }







  /**
   * For a new-style module, returns the JDK all its aliases share, or the project SDK when two
   * differ; aliases must not be null there. Example: aliases on JDK X and X give X; X and Y give
   * the project SDK. Other modules return their own JDK, which may be null.
   */
  private LibraryItem getModuleJdk(Module module) {
    LibraryItem jdk = getContext().getProject().getModel().getProjectSdk();
    if (isNewStyleModule(module)) {
      List aliases = getTarget().getAliases(module);
      LibraryItem common = null;
      for (int i = 0; i < aliases.size(); i++) {
        Module alias = (Module)aliases.get(i);
        if (common == null) {
          common = alias.getJdk();
        } else {
          if (alias.getJdk() != common) {
            common = null;
            break;
          }
        }
      }
      if (common != null) {
        jdk = common;
      }
      return jdk;
    } else {
      jdk = module.getJdk();
    }
    return jdk;
  }

  /**
   * Keeps each root that isUnderDirectory does not place under any root of the list. Example: src
   * and src/gen keep only src, if src/gen counts as under src.
   */
  public ArrayList removeRedundantRoots(ArrayList sourceRoots) {
    ArrayList reduced = new ArrayList();
    for (int i = 0; i < sourceRoots.size(); i++) {
      SourceRoot root = (SourceRoot)sourceRoots.get(i);
      boolean skip = false;
      for (int j = 0; j < sourceRoots.size(); j++) {
        SourceRoot inner = (SourceRoot)sourceRoots.get(j);
        if (PathUtil.isUnderDirectory(root.getPath(), inner.getPath())) {
          skip = true;
          break;
        }
      }
      if (!skip) {
        reduced.add(root);
      }
    }
    return reduced;
  }


  public static void addExcludePatterns(FileSet fileSet, SourceRoot sourceRoot, List dependencies) {
    FilePath normalized = new FilePath(sourceRoot.getPath());
    for (int i = 0; i < dependencies.size(); i++) {
      SourceRoot child = (SourceRoot)dependencies.get(i);
      FilePath path = new FilePath(child.getPath());
      String relPath = PathUtil.relativeEntryPath(normalized, path);
      relPath = PathUtil.normalize(relPath);
      fileSet.exclude(relPath + "/**");
    }
  }

  /**
   * Defines compiler.max.memory, an empty compiler.arg, and home properties for JDKs in use. It
   * also defines project.jdk.home and project.jdk.classpath when a project SDK exists.
   */
  private void addJdkProperties(List dependencies, CompilationCategories categories) {
    // The configured size is taken as megabytes, e.g. 512 gives 512m.
    categories.getModuleJdkInfo().addNamed("compiler.max.memory", getSettings().getConfigInfo().getCompileXmx() + "m");
    categories.getModuleJdkInfo().addNamed("compiler.arg", "");

    LibraryItem[] jdks = getSettings().getModel().getJdks();

    List jdksInUse = new ArrayList();

    // A JDK is in use if it is the project SDK, or if any of its facade elements is among the
    // compiled modules.
    for (int i = 0; i < jdks.length; i++) {
      LibraryItem jdk = jdks[i];
      if (jdk == getSettings().getModel().getProjectSdk()) {
        jdksInUse.add(jdk);
      } else {
        KeymapContext[] modules = jdk.getFacade().getElements();
        for (int j = 0; j < modules.length; j++) {
          KeymapContext module = modules[j];
          if (dependencies.contains(module)) {
            jdksInUse.add(jdk);
            break;
          }
        }
      }
    }

    if (getProject().isIncludeModuleLibraries()) {
      for (int j = 0; j < jdksInUse.size(); j++) {
        LibraryItem jdk = (LibraryItem)jdksInUse.get(j);
        // Each in-use JDK home defaults to ${jdk.home}, and only when module libraries are
        // included.
        categories.registerModuleJdkInfo(new Property.Named(getJdkHomeProperty(jdk), "${jdk.home}"));
      }
    }

    LibraryItem projectJdk = getSettings().getModel().getProjectSdk();
    if (projectJdk != null) {
      categories.registerModuleJdkInfo(new Property.Named(getProjectJdkHomeProperty(), escape(getJdkHomeProperty(projectJdk))));

      PathBuilder projectPropBuilder = new PathBuilder(getProjectJdkClasspathProperty());

      projectPropBuilder.addRefId(getJdkClasspathProperty(projectJdk));
      categories.registerModuleClasspathInfo(projectPropBuilder);
    }
  }


  /*
  Some naming conventions for properties
   */

  private String getClasspathProperty(Module module, boolean test) {
    // Example: module core gives module.core.runtime.classpath for test, module.core.classpath
    // otherwise.
    return getModuleProperty(module, test ? "runtime.classpath" : "classpath");
  }

  private String getCompilerArgsProperty(Module module) {
    return getModuleProperty(module, "compiler.arg");
  }

  public static String getMainOutputProperty(Module module) {
    return getModuleProperty(module, "output.main");
  }

  public static String getTestOutputProperty(Module module) {
    return getModuleProperty(module, "output.test");
  }

  public static String getOutputProperty(Module module, boolean test) {
    return test ? getTestOutputProperty(module) : getMainOutputProperty(module);
  }

  public static String getModuleProperty(Module module, String suffix) {
    return "module." + module.getName() + "." + suffix;
  }

  public static String getJdkHomeProperty(LibraryItem jdk) {
    return "jdk." + AntScriptBuilder.toIdentifier(jdk.getName()) + ".home";
  }

  public static String getModuleJdkHomeProperty(Module module) {
    return "module." + module.getName() + ".jdk.home";
  }

  public static String getModuleJdkClasspathProperty(Module module) {
    return "module." + module.getName() + ".jdk.classpath";
  }

  public static String getProjectJdkHomeProperty() {
    return "project.jdk.home";
  }

  public static String getProjectJdkClasspathProperty() {
    return "project.jdk.classpath";
  }

  public static String getJdkClasspathProperty(LibraryItem jdk) {
    return "jdk." + AntScriptBuilder.toIdentifier(jdk.getName()) + ".classpath";
  }

  /**
   * Filled by collectRoots: the source roots to compile, and the nested roots matched as
   * dependencies.
   */
  private class Roots {
    public ArrayList sources = new ArrayList();
    public ArrayList dependencies = new ArrayList();
  }
}
