package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Passes what Eclipse projects export (the projects and libraries marked exported in their
 * .classpath) on to the projects that depend on them, as Eclipse puts those on the dependents'
 * class path too.
 */
public class ModuleDependencyBuilder {
  private Map exports = new HashMap();

  public void addModules(Module module, List modules) {
    // Repeated calls for one module add to its list, and duplicates are kept.
    exportsOf(module).addAll(modules);
  }

  public void addLibraries(Module module, List libraries) {
    exportsOf(module).addAll(libraries);
  }

  private List exportsOf(Module module) {
    List list = (List) exports.get(module);
    if (list == null) {
      list = new ArrayList();
      exports.put(module, list);
    }
    return list;
  }

  /**
   * Every module gets the exports of the modules it depends on, and of the modules those export,
   * and so on.
   */
  public void applyTo(BeeModelImpl project) {
    Module[] modules = project.getAllModules();
    for (int i = 0; i < modules.length; i++) {
      List pending = new ArrayList(modules[i].getDependenciesOfType(Module.class));
      // seen starts with the direct dependencies, so each module's exports are walked at most
      // once. This also ends cycles such as A exporting B exporting A.
      Set seen = new HashSet(pending);
      while (!pending.isEmpty()) {
        List exported = (List) exports.get(pending.remove(0));
        for (int j = 0; exported != null && j < exported.size(); j++) {
          Dependee entry = (Dependee) exported.get(j);
          // A module reached back through the chain is not made to depend on itself.
          if (entry != modules[i]) {
            modules[i].addDependency(entry);
          }
          if (entry instanceof Module && seen.add(entry)) {
            pending.add(entry);
          }
        }
      }
    }
  }
}
