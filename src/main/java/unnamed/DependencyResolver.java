package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class DependencyResolver {
  /**
   * Node view of the project's model; the source of the layout tree and of the module graph used
   * for cycle grouping.
   */
  private FlyModel model;
  /**
   * Set in resolveTargets when a root is added; with acceptAll as written here, it is true
   * whenever roots is non-empty.
   */
  private boolean hasTargets = false;
  /**
   * Both flags are true if at least one target asks for it; they are set once, in the constructor.
   */
  private boolean obfuscate = false;
  private boolean buildDistributions = false;

  /**
   * Keys are the projects that stand in for cycle groups among the roots, mapped to their group;
   * filled while resolveTargets runs.
   */
  private LinkedHashMap aliasMap = new LinkedHashMap();
  /**
   * Each module mapped to the collapsed group containing it; stays null until resolveTargets
   * assigns it.
   */
  private HashMap targetIndex;
  /**
   * Root modules in the order resolveTargets accepted them; exposed read-only through
   * getDependencies.
   */
  private ArrayListEx roots = new ArrayListEx();
  private ArrayListEx containers = new ArrayListEx();
  private ArrayListEx fileItems = new ArrayListEx();
  /**
   * Modules reached from layout source roots and their transitive module dependencies; insertion
   * order is kept and duplicates are dropped.
   */
  private LinkedHashSet dependencies = new LinkedHashSet();
  private ArrayListEx names = new ArrayListEx();
  /**
   * One JarTask per layout target, aimed at the target's joined output name under ${target.dir}.
   */
  private ArrayList targetDirs = new ArrayList();
  /**
   * Pair(project, module) entries built by buildWrappers; returned by getTargetDirs.
   */
  private ArrayList entries = new ArrayList();
  private ArrayList obfuscatedMembers = new ArrayList();
  /**
   * Names found directly at the top of the layout, where the prefix is empty; nested items never
   * reach this list.
   */
  private ArrayList outputNames = new ArrayList();
  /**
   * One TargetOptions per target name; applyIncludes looks targets up here by name.
   */
  private HashMap optionsByName = new HashMap();
  private ArrayList wrappers = new ArrayList();
  private ProjectConfig options;
  /**
   * Group project mapped to its ModuleManager; filled only by buildWrappers, so getAliases returns
   * null before then.
   */
  private HashMap resolvedByAlias = new HashMap();

  private BuildSettings config;

  public DependencyResolver(BuildProject project, BuildSettings config) {
    model = (project.getFlyModel()).asNode();
    options = project.getConfigInfo();
    this.config = config;
    // optionsByName must be filled before resolve runs, because collectNodes and applyIncludes
    // look targets up in it; buildWrappers in turn needs the roots that resolve produces.
    ProjectSettings[] targets = project.getTargetSettings().getTargets();
    if (targets.length > 0) {
      for (int i = 0; i < targets.length; i++) {
        ProjectSettings target = targets[i];
        optionsByName.put(target.getName(), new TargetOptions(target));
        if (target.isObfuscate()) {
          obfuscate = true;
        }
        if (target.isBuildDistributions()) {
          buildDistributions = true;
        }
      }
    }
    resolve();
    buildWrappers();
  }

  /**
   * With no targets configured this is false even when roots exist.
   */
  public boolean hasResolvedDependencies() {
    if (optionsByName.size() == 0) return false;
    return getDependencies().size() > 0;
  }

  public TargetOptions[] getOptions() {
    final Collection collection = optionsByName.values();
    return (TargetOptions[])collection.toArray(new TargetOptions[collection.size()]);
  }

  public boolean isTargeted() {
    return hasTargets;
  }

  public ArrayList getWrappers() {
    return wrappers;
  }

  /**
   * Gives a group only for a project that resolveTargets put in aliasMap; an ordinary module or a
   * group member yields null.
   */
  public ModuleManager getResolved(Module module) {
    return (ModuleManager)aliasMap.get(module);
  }

  public boolean isIncluded(final Module module) {
    final ModuleManager resolved = getResolved(module);
    if (resolved == null) {
      return dependencies.contains(module);
    }
    final List modules = resolved.getModules();
    for (int i = 0; i < modules.size(); i++) {
      final Module current = (Module)modules.get(i);
      if (dependencies.contains(current)) {
        return true;
      }
    }
    return false;
  }

  public boolean isObfuscate() {
    return obfuscate;
  }

  public boolean isBuildDistributions() {
    return buildDistributions;
  }

  public List getContainers() {
    return containers.getReadOnlyList();
  }

  public ArrayList getObfuscatedMembers() {
    return obfuscatedMembers;
  }

  public List getFileItems() {
    return fileItems.getReadOnlyList();
  }

  public List getDependencies() {
    return roots.getReadOnlyList();
  }

  public List getNames() {
    return names.getReadOnlyList();
  }

  /**
   * Returns the pairs from buildWrappers, not the JarTask list.
   */
  public ArrayList getTargetDirs() {
    return entries;
  }

  public ArrayList getOutputNames() {
    return outputNames;
  }

  public List getAliases(Module project) {
    final ModuleManager alias = (ModuleManager)resolvedByAlias.get(project);
    if (alias != null) {
      return alias.getModules();
    }
    return null;
  }

  public boolean hasAlias(Module project) {
    return getTargetAlias(project) != null;
  }

  /**
   * targetIndex is assigned only in resolveTargets, so calling this earlier throws
   * NullPointerException.
   */
  public ModuleManager getTargetAlias(Module project) {
    return (ModuleManager)targetIndex.get(project);
  }

  private void resolve() {
    // The walk starts with an empty prefix, so first-level children count as top-level output
    // names.
    collectNodes(model.getLayout().getRootFolder(), "");
    // When compile-time dependencies are not honored, every module of the model is counted as
    // included, whatever the layout reaches.
    if (!getProject().getConfigInfo().isHonorDependenciesOnCompile().getTypedValue()) {
      List compilationModules = java.util.Arrays.asList(getProject().getModel().getAllModules());
      for (Iterator it = compilationModules.iterator(); it.hasNext();) {
        Module module = (Module)it.next();
        dependencies.add(module);
      }
    }
    resolveTargets();
  }

  private BuildProject getProject() {
    return model.getBuildProject();
  }

  private void resolveTargets() {
    // Each included module not yet covered by an earlier group becomes a root. If it belongs to a
    // group, the group's project replaces it and all members are marked, so later members are
    // skipped. Example: A and B form group G, C has none, all included: A adds G's project and
    // marks A and B; B is skipped; C is added itself.
    final ModuleIndex index = ModuleCycles.buildGraph(model.getBee());
    final List groups = ModuleCycles.findCyclesFromGraph(index);

    final HashSet inGroup = new HashSet(groups.size());
    // Must be set before the loop, since getTargetAlias reads it.
    targetIndex = indexTargets(index);

    for (int i = 0; i < groups.size(); i++) {
      Module project = (Module)groups.get(i);
      // aliasMap holds only group projects, so for a member module isIncluded falls back to
      // checking the dependency set directly.
      if (isIncluded(project) && !inGroup.contains(project)) {
        ModuleManager alias = getTargetAlias(project);
        if (alias != null) {
          hasTargets = true;
          project = alias.getProject();
          aliasMap.put(project, alias);
          final List aliasProjects = alias.getModules();
          for (int j = 0; j < aliasProjects.size(); j++) {
            inGroup.add(aliasProjects.get(j));
          }
        }
        else {
          if (acceptAll(project.getSourceList(true)))
            hasTargets = true;
        }
        roots.add(project);
      }
    }
  }

  /**
   * A module listed in more than one group keeps the last group, since later puts overwrite
   * earlier ones.
   */
  private HashMap indexTargets(ModuleIndex index) {
    final List groups = ModuleCycles.collapseCycles(model.getBee(), index);
    final LinkedHashMap result = new LinkedHashMap(groups.size());

    for (int i = 0; i < groups.size(); i++) {
      final ModuleManager group = (ModuleManager)groups.get(i);
      final List modules = group.getModules();
      for (int j = 0; j < modules.size(); j++) {
        final Module module = (Module)modules.get(j);
        result.put(module, group);
      }
    }

    return result;
  }

  /**
   * Accepts any list, including an empty one.
   */
  public boolean acceptAll(List roots) {
    return true;
  }

  public boolean isObfuscated(SourceRoot root) {
    final Node php = root.getLayoutFacade().getCurrent();
    if (php != null) {
      return php.asObfuscatable().isObfuscated();
    }
    return false;
  }

  private void addNode(NodeTree node, final String prefix) {
    // Children are collected with the joined name as their prefix, so only first-level folders
    // reach outputNames.
    final String name = PathUtil.joinPath(prefix, node.getName());
    names.add(name);
    if (prefix.length() == 0) {
      outputNames.add(name);
    }
    collectNodes(node, name);
  }

  private void addItem(BuildConfigNode node, final String prefix) {
    // Nested children are collected with this item's own prefix, not its joined name, before the
    // item's wrapper entry is added.
    if (node instanceof NodeTree)
      collectNodes((NodeTree) node, prefix);
    ModuleEntry entry = new ModuleEntry(node, getTargetOutputName(prefix, node));
    entry.setProperties(node.getProperties());
    wrappers.add(entry);
  }

  private void addTarget(final ProjectModel target, final String prefix) {
    final String name = getTargetOutputName(prefix, target);
    if (prefix.length() == 0) {
      outputNames.add(name);
    }
    final ModuleEntry moduleEntry = new ModuleEntry(target, name);
    wrappers.add(moduleEntry);
    // Each target gets a wrapper entry and a jar task named by its joined output name.
    final JarTask jarTask = new JarTask("${target.dir}/" + name);
    targetDirs.add(jarTask);
    final ChildNode[] children = target.getItems();
    for (int i = 0; i < children.length; i++) {
      final ChildNode child = children[i];
      // Library contents add each path that shouldSkip lets through. A source root that passes
      // shouldSkip, with the empty-directory check on, adds its module and that module's
      // transitive module dependencies, attaches to the entry and records its per-target packages.
      // The static accessors give the anonymous visitor access to the resolver.
      child.accept(new TypeDispatchVisitor() {
        @Override
        public void visitNamedElement(LibraryEntry contents) {
          final List items = contents.getPaths();
          for (int i = 0; i < items.size(); i++) {
            final PathElement file = (PathElement)items.get(i);
            if (!shouldSkip(file, false)) {
              moduleEntry.addElement(file);
            }
          }
        }

        @Override
        public void visitNode(SourceRoot root) {
          if (!shouldSkip(root, true)) {
            getDependencySet(DependencyResolver.this).add(root.getModule());
            addTransitiveTo(DependencyResolver.this, root.getModule());
            moduleEntry.addElement(root);
            applyIncludesTo(DependencyResolver.this, root.asTargetedElement());
          }
        }
      }, true);
    }
  }

  private String getTargetOutputName(final String prefix, final ProjectModel target) {
    return PathUtil.joinPath(prefix, target.getName());
  }

  /**
   * Records, per include entry, which packages its target takes: all packages, or each selected
   * bean's name. Targets without TargetOptions are ignored. The update sits inside the bean loop,
   * so an entry with no beans changes nothing, even when all packages is set. The list is returned
   * as given.
   */
  private List applyIncludes(TargetInclusion root) {
    final List packages = root.getIncludedTargets();
    for (int i = 0; i < packages.size(); i++) {
      final IncludeEntry entry = (IncludeEntry)packages.get(i);
      final PackageBean[] packageBeans = entry.getPackaging().getPackageBeans();
      for (int j = 0; j < packageBeans.length; j++) {
        final PackageBean bean = packageBeans[j];
        final TargetOptions options = (TargetOptions)optionsByName.get(entry.getTarget().getName());
        if (options != null) {
          if (entry.getPackaging().isAllPackages()) {
            options.setAllPackages(true);
          }
          else if (!entry.getPackaging().isAllPackages() && bean.isSelected()) {
            options.addPackage(bean.getName());
          }
        }
      }
    }
    return packages;
  }

  /**
   * Whether the element goes into the layout of the target for the OS. Elements not set up per
   * target (jars, library files) go into every layout; source roots follow isIncludedFor, other
   * targeted elements isIncludedForOs.
   */
  public boolean accepts(BuildElement element, ProjectSettings target, String os) {
    if (!element.isTargetedElement())
      return true;
    if (element instanceof SourceRoot)
      return isIncludedFor((SourceRoot) element, target, os);
    return isIncludedForOs(element.asTargetedElement(), target, os);
  }

  /**
   * Test sources are excluded unless the target includes tests; everything else goes on to the OS
   * check.
   */
  public boolean isIncludedFor(SourceRoot root, final ProjectSettings target, final String os) {
    if (!target.isIncludeTests() && root.isTestSource()) {
      return false;
    }

    return isIncludedForOs(root, target, os);
  }

  /**
   * Also updates TargetOptions through applyIncludes. The first entry for target t decides:
   * "AnyOS" or all packages accepts; otherwise the bean named os gives the answer. Example: os
   * "linux" with beans windows (selected) and linux (not selected) returns false. No entry, or no
   * bean with that name, means excluded.
   */
  public boolean isIncludedForOs(TargetInclusion root, ProjectSettings t, String os) {
    final List packages = applyIncludes(root);
    if (packages == null) return false;
    for (int i = 0; i < packages.size(); i++) {
      final IncludeEntry entry = (IncludeEntry)packages.get(i);
      final ProjectSettings target = entry.getTarget();
      if (t.getName().equals(target.getName())) {
        if (!"AnyOS".equals(os)) {
          final PlatformPackaging targetOSs = entry.getPackaging();
          if (targetOSs.isAllPackages()) {
            return true;
          }

          final PackageBean[] beans = targetOSs.getPackageBeans();
          for (int j = 0; j < beans.length; j++) {
            final PackageBean bean = beans[j];
            if (bean.getName().equals(os)) {
              return bean.isSelected();
            }
          }
          return false;
        }
        else {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Every library is listed as a container. At top level each path that shouldSkip lets through
   * also adds its bare file name to outputNames; nested libraries add no names.
   */
  private void addContainer(LibraryNode entry, final String prefix) {
    containers.add(entry);
    final LibraryEntry contents = entry.getLibrary();
    if (contents == null) return;

    final List items = contents.getPaths();
    for (int i = 0; i < items.size(); i++) {
      final PathElement file = (PathElement)items.get(i);
      if (!shouldSkip(file, false)) {
        if (prefix.length() == 0) {
          String name = PathUtil.joinPath(prefix, new FilePath(file.getRawPath()).getFileName());
          outputNames.add(name);
        }
      }
    }
  }

  private void addFile(CopyNode fileItem, final String prefix) {
    fileItems.add(fileItem);
    collectFileNames(fileItem, prefix);
  }

  /**
   * Only at top level are names recorded: a directory adds each direct child's name but not its
   * own, and a file adds its own name.
   */
  private void collectFileNames(final CopyNode item, final String prefix) {
    final String name = item.getName();

    final FilePath filePath = item.getFileHandle();
    if (item.isDirectory()) {
      if (prefix.length() == 0) {
        File[] files = filePath.listChildren();
        for (int i = 0; i < files.length; i++) {
          File file = files[i];
          outputNames.add(file.getName());
        }
      }
    }
    else {
      if (prefix.length() == 0) {
        outputNames.add(PathUtil.joinPath(prefix, name));
      }
    }
  }

  private void collectNodes(NodeTree node, final String prefix) {
    // Targeted children have their includes applied first. Dispatch order matters: a
    // BuildConfigNode model is checked before folder, target model, path reference and file. A
    // node matching none is ignored.
    Node[] children = node.getChildren();
    for (int i = 0; i < children.length; i++) {
      Node current = children[i];
      if (current.isTargetedElement()) {
        applyIncludes(current.asTargetedElement());
      }
      if (current.getModel() instanceof BuildConfigNode) {
        addItem((BuildConfigNode) current.getModel(), prefix);
      }
      else if (current.isFolder() || current.getModel() != null) {
        if (current.isFolder()) {
          addNode(current.getFolder(), prefix);
        }
        else {
          addTarget(current.getModel(), prefix);
        }
      }
      else if (current.isPathReference()) {
        addContainer(current.getPathReference(), prefix);
      }
      else if (current.isFile()) {
        addFile((CopyNode) current, prefix);
      }
    }
    // Runs after every folder level, nested ones included, so update is called once per visited
    // folder.
    for (Iterator iterator = optionsByName.values().iterator(); iterator.hasNext();) {
      TargetOptions options = (TargetOptions)iterator.next();
      options.update();
    }
  }

  /**
   * Depth-first; modules excluded from compilation are skipped, and the contains check stops
   * cycles and repeats.
   */
  private void addTransitive(Module root) {
    final List classpath = root.getDependenciesOfType(Module.class);
    for (int i = 0; i < classpath.size(); i++) {
      final Module current = (Module)classpath.get(i);

      if (!current.hasPendingDependency(true, ModelScope.COMPILATION) && !dependencies.contains(current)) {
        dependencies.add(current);
        addTransitive(current);
      }
    }
  }

  /**
   * Returns every module reachable from root in discovery order, with group members replaced by
   * their group project and root itself removed.
   */
  public List getAllDependencies(final Module root) {
    final HashSet result = new LinkedHashSet();
    collectDependencies(root, result);
    result.remove(root);
    final ArrayList list = new ArrayList(result.size());
    for (Iterator iterator = result.iterator(); iterator.hasNext();) {
      list.add(iterator.next());
    }
    return list;
  }

  private void collectDependencies(Module root, HashSet result) {
    final List classpath = root.getDependenciesOfType(Module.class);
    for (int i = 0; i < classpath.size(); i++) {
      final Module current0 = (Module)classpath.get(i);
      // The seen-check uses the original module, while the value stored and recursed into is the
      // group project when one exists.
      if (!result.contains(current0)) {
        ModuleManager targetAlias = getTargetAlias(current0);
        final Module current;
        if (targetAlias != null) {
          current = targetAlias.getProject();
        }
        else {
          current = current0;
        }
        result.add(current);

        collectDependencies(current, result);
      }
    }
  }

  private void buildWrappers() {
    for (int i = 0; i < roots.size(); i++) {
      final Module root = (Module)roots.get(i);
      final ModuleManager alias = getResolved(root);

      if (alias == null) {
        final List roots = root.getSourceList(true);
        entries.add(new Pair(root, root));

        for (int j = 0; j < roots.size(); j++) {
          SourceRoot source = (SourceRoot)roots.get(j);
          if (shouldInclude(source, true)) {
            if (isObfuscated(source)) {
              obfuscatedMembers.add(source);
            }
          }
        }
      }
      else {
        final List modules = alias.getModules();
        final ImplicitGroup project = alias.getProject();
        resolvedByAlias.put(project, alias);

        for (int j = 0; j < modules.size(); j++) {
          entries.add(new Pair(project, modules.get(j)));
        }

        final List roots = project.getSourceList(true);
        for (int j = 0; j < roots.size(); j++) {
          final SourceRoot source = (SourceRoot)roots.get(j);
          if (isObfuscated(source)) {
            obfuscatedMembers.add(source);
          }
        }
      }
    }
  }

  /**
   * Verifies pathElement existence
   * 
   * @return true if element has to be skipped during resolve process
   */
  public boolean shouldSkip(PathElement pathElement, boolean checkFiles) {
    // elem is excluded at all
    if (pathElement.hasPendingDependency(true, ModelScope.COMPILATION)) {
      return true;
    }
    // elem is excluded from layout
    if (pathElement.hasPendingDependency(true, ModelScope.LAYOUT)) {
      return true;
    }

    // Existence is checked only when the option asks for it.
    FilePath filePath = new FilePath(pathElement.getPath());
    final boolean skipSrcRootWithoutDir = options.checkSourceRootsForExistance().getTypedValue() && !filePath.exists();
    if (skipSrcRootWithoutDir) {
      return true;
    }

    // With the option on and checkFiles set, a directory with no regular file at any depth is
    // skipped.
    if (options.checkIfThereIsFilesInSourceRoot().getTypedValue() && checkFiles) {
      File dir = filePath.getFile();
      return !hasFiles(dir);
    }
    return false;
  }

  /**
   * Unlike shouldSkip, this ignores LAYOUT exclusion. An element that is not a source root is
   * included unless excluded from compilation. A source root must also exist if that is checked,
   * hold files if that is checked, and pass the test rule.
   */
  public boolean shouldInclude(PathElement root, boolean checkFiles) {
    if (root.hasPendingDependency(true, ModelScope.COMPILATION)) return false;
    if (!(root instanceof SourceRoot)) return true;
    FilePath filePath = new FilePath(root.getPath());

    boolean checkSourceRootsForExistance = options.checkSourceRootsForExistance().getTypedValue();
    boolean includeOnly1 = checkSourceRootsForExistance ? filePath.exists() : true;
    if (!includeOnly1) {
      return false;
    }

    if (options.checkIfThereIsFilesInSourceRoot().getTypedValue() && checkFiles) {
      File dir = filePath.getFile();
      if (!hasFiles(dir)) {
        return false;
      }
    }

    return isTestIncluded(root);
  }

  /**
   * Method check if test sources have to be included in jar
   * @return true, if root has to be included in jar in accordance with tests inclusion logic
   */
  private boolean isTestIncluded(PathElement root) {
    // Without output path override every root passes. Otherwise a test root passes only if at
    // least one of its included targets includes tests.
    if (!config.isOutputPathsOverride()) {
      return true;
    }

    if (root instanceof SourceRoot) {
      SourceRoot sourceRoot = (SourceRoot)root;
      if (!sourceRoot.isTestSource()) {
        return true;
      }
      final List includedTargets = sourceRoot.getIncludedTargets();
      for (int i = 0; i < includedTargets.size(); i++) {
        IncludeEntry includeEntry = (IncludeEntry)includedTargets.get(i);
        ProjectSettings projectSettings = includeEntry.getTarget();
        if (projectSettings.isIncludeTests()) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  private boolean hasFiles(File root) {
    // listFiles returns null for a non-directory or on I/O error, which counts as no files. The
    // search stops at the first regular file found.
    final File[] files = root.listFiles();
    if (files == null) return false;
    for (int j = 0; j < files.length; j++) {
      final File file2 = files[j];
      if (file2.isFile()) return true;
      if (hasFiles(file2)) return true;
    }
    return false;
  }

  /**
   * Two passes. Among the context module's own roots, an excluded root is added to root whenever
   * it and an included root of the same module pass PathUtil.isUnderDirectory. Then each other
   * resolved module's roots that are not excluded, and that exist when existence is checked, are
   * matched through filterMatches. root may receive the same element more than once.
   */
  public void collectMatches(Module contextProject, ArrayList source, ArrayList root) {
    final List roots = contextProject.getSourceList(true);

    for (int i = 0; i < roots.size(); i++) {
      final SourceRoot sourceRoot = (SourceRoot)roots.get(i);
      final String path = sourceRoot.getDirectory();

      for (int j = 0; j < roots.size(); j++) {
        final SourceRoot current = (SourceRoot)roots.get(j);
        if (shouldInclude(sourceRoot, true) && current.hasPendingDependency(true, ModelScope.COMPILATION) && PathUtil.isUnderDirectory(path, current.getDirectory())) {
          root.add(current);
        }
      }
    }

    final List dependendencies = getDependencies();
    for (int i = 0; i < dependendencies.size(); i++) {
      final Module project = (Module)dependendencies.get(i);

      if (contextProject.equals(project)) {
        continue;
      }

      final List roots1 = project.getSourceList(true);
      for (int j = 0; j < roots1.size(); j++) {
        final SourceRoot root1 = (SourceRoot)roots1.get(j);
        if (!root1.hasPendingDependency(true, ModelScope.COMPILATION)) {
          if (!options.checkSourceRootsForExistance().getTypedValue() || new FilePath(root1.getPath()).exists()) {
            filterMatches(root1, source, root);
          }
        }
      }
    }
  }

  /**
   * Edits source while iterating, through the iterator. Roots failing shouldInclude are removed
   * even when root is null. root is added to target once for each source root found under it. A
   * source root with the same path whose content root lies under root's content root is removed
   * from source.
   */
  public void filterMatches(SourceRoot root, ArrayList source, ArrayList target) {
    for (final Iterator it = source.iterator(); it.hasNext();) {
      final SourceRoot myRoot = (SourceRoot)it.next();

      if (!shouldInclude(myRoot, true)) {
        it.remove();
        continue;
      }

      if (root == null) continue;
      final String myPath = myRoot.getDirectory();
      final String dependencyPath = root.getDirectory();

      if (PathUtil.isUnderDirectory(myPath, dependencyPath)) {
        target.add(root);
      }
      else if (PathUtil.isSamePath(myPath, dependencyPath)) {
        final PathElement myContentRoot = myRoot.getContentRoot();
        final PathElement contentRoot = root.getContentRoot();
        if (myContentRoot != null && contentRoot != null) {
          if (PathUtil.isUnderDirectory(myContentRoot.getPath(), contentRoot.getPath())) {
            it.remove();
          }
        }
      }
    }
  }

  /**
   * Group projects are ImplicitGroup instances, as buildWrappers reads them.
   */
  public boolean isAliasModule(Module module) {
    return module instanceof ImplicitGroup;
  }

  /**
   * accessor, to be called from nested classes
   * @param resolver resolver to process
   * @return accessor result
   */
  public static LinkedHashSet getDependencySet(DependencyResolver resolver) {
    return resolver.dependencies;
  }

  /**
   * accessor, to be called from nested classes
   * @param resolver resolver to process
   * @param module module to add
   */
  public static void addTransitiveTo(DependencyResolver resolver, Module module) {
    resolver.addTransitive(module);
  }

  /**
   * accessor, to be called from nested classes
   * @param resolver resolver to process
   * @param root root to work with
   * @return accessor result
   */
  public static List applyIncludesTo(DependencyResolver resolver, TargetInclusion root) {
    return resolver.applyIncludes(root);
  }
}
