package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the path macros the imported modules use and the ones their paths could be resolved with.
 * A used macro that none of them knew is added to the workspace, so the user can give it a value
 * in the settings and the next import resolves the paths under it.
 */
public class MacroManager {
  private EditorManager workspace;
  private Set definitions = new LinkedHashSet();
  private Set usages = new LinkedHashSet();

  public MacroManager(EditorManager workspace) {
    this.workspace = workspace;
  }

  public void registerDefinitions(Module module, Set macros) {
    // The module is not kept; only the set of macro names counts.
    definitions.addAll(macros);
  }

  public void registerUsages(Module module, Set macros) {
    usages.addAll(macros);
  }

  public void applyTo(BeeModel project) {
    for (Iterator it = usages.iterator(); it.hasNext();) {
      String macro = (String) it.next();
      // A macro both used and defined by any imported module is left alone.
      if (!definitions.contains(macro)) {
        // Each unknown macro is passed once, since usages is a set.
        workspace.getMacro(macro, true);
      }
    }
  }
}
