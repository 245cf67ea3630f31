/*
 * Generates the Ant target "prepare.classes", which holds one barsuchok element per dependant
 * module to map each source root of its compile dependencies onto a class output folder.
 * Target-dir pairs are grouped by dependant, and the groups are emitted in sorted order. The split
 * flag chooses between each module's own output properties and one shared compiled-ready
 * directory, which is deleted and recreated first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PrepareClassesTask extends AbstractHandler {
  public PrepareClassesTask(AntScriptBuilder builder) {
    super(builder);
  }

  @Override
  public void execute() {
    getContext().getPropertyDefinitions().addNamed("compiled.ready.dir", "${build.work.dir}/compiled-ready");
    // The barsuchok task definition is registered only when the target reports resolved
    // dependencies.
    if (getTarget().hasResolvedDependencies()) {
      getContext().addExtension("barsuchok", "com.weldenex.Barsuchok");
    }

    final boolean split = getProject().shouldUseOutputPaths(getSettings());
    final AntTarget target = resolveName("prepare.classes", true);

    if (!split) {
      target.addChild(new DeleteTask("${compiled.ready.dir}"));
      target.addChild(new MkdirTask("${compiled.ready.dir}"));
    }

    // Each entry is a Pair of dependant (first) and dependee (second); pairs (A,B), (A,C), (D,B)
    // give the map A→[B,C], D→[B].
    final ArrayList deps = getTarget().getTargetDirs();
    final HashMap depsGroups = new HashMap();
    for (int i = 0; i < deps.size(); i++) {
      addToGroup(depsGroups, (Pair) deps.get(i));
    }

    addGroups(depsGroups, target, split);

    wrapItem(target);
  }

  private void addToGroup(HashMap depsGroups, Pair dep) {
    final Module dependant = (Module) dep.getFirst();
    final Module dependee = (Module) dep.getSecond();

    // A repeated pair adds the same dependee to its list twice.
    ArrayList deps = (ArrayList) depsGroups.get(dependant);
    if (deps == null) {
      deps = new ArrayList();
      depsGroups.put(dependant, deps);
    }
    deps.add(dependee);
  }

  private void addGroups(HashMap depsGroups, AntTarget target, boolean split) {
    // Sorting makes the script order independent of HashMap iteration; Arrays.sort on Object[]
    // needs the modules to be mutually Comparable and otherwise throws ClassCastException.
    final Object[] dependants = depsGroups.keySet().toArray();
    Arrays.sort(dependants);

    for (int i = 0; i < dependants.length; i++) {
      Module module = (Module) dependants[i];
      // In split mode only modules that the target includes get an element; without split, every
      // dependant does.
      if (getTarget().isIncluded(module) || !split) {
        addModuleRoots(module, (ArrayList) depsGroups.get(module), target, split);
      }
    }
  }

  private void addModuleRoots(Module module, ArrayList deps, AntTarget target, boolean split) {
    // The dependant's own main and test output directories go in as the element's classes entries.
    final AntElement barsuchok = new AntElement("barsuchok");
    barsuchok.addChild(new AntElement("classes").putAttribute("dir", escape(ModuleCompileAntGenerator.getMainOutputProperty(module))));
    barsuchok.addChild(new AntElement("classes").putAttribute("dir", escape(ModuleCompileAntGenerator.getTestOutputProperty(module))));

    for (int i = 0; i < deps.size(); i++) {
      final Module compileDep = (Module) deps.get(i);

      if (split) {
        target.addChild(new MkdirTask(escape(ModuleCompileAntGenerator.getMainOutputProperty(compileDep))));
        target.addChild(new MkdirTask(escape(ModuleCompileAntGenerator.getTestOutputProperty(compileDep))));
      } else target.addChild(new MkdirTask("${compiled.ready.dir}/" + compileDep.getName() + "/"));

      // Only visible sources are mapped, so roots tagged generated get no roots element.
      final List sources = compileDep.getSourceList(false);
      for (int j = 0; j < sources.size(); j++) {
        final SourceRoot source = (SourceRoot) sources.get(j);
        final String srcRoot = getContext().resolveMacroedFile(source).getPath();

        final AntElement roots = new AntElement("roots");
        roots.putAttribute("srcroot", srcRoot);
        final String destRoot;
        // A dependee's test source root goes to that dependee's test output property in split mode
        // and to compiledRootPath otherwise; a main root goes to the main output property in split
        // mode.
        if (split) {
          destRoot = escape(source.isTestSource() ? ModuleCompileAntGenerator.getTestOutputProperty(compileDep) : ModuleCompileAntGenerator.getMainOutputProperty(compileDep));
        } else {
          destRoot = compiledRootPath(compileDep, source);
        }
        roots.putAttribute("destroot", destRoot);
        if (source.hasPrefix()) {
          roots.putAttribute("prefix", source.resolvePath());
        }
        barsuchok.addChild(roots);
      }
    }

    target.addChild(barsuchok);
  }

  /**
   * Also used outside this task, so the compiled-ready layout must stay in step with
   * AntScriptBuilder.getLayoutPath.
   */
  public static String compiledRootPath(Module compileDep, SourceRoot source) {
    return "${compiled.ready.dir}/" + AntScriptBuilder.getLayoutPath(compileDep, source.getPath());
  }
}
