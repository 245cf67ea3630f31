package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GlobalSettingsApplier {

  public static final String GLOBAL_SCOPE = "global";
  public EditorManager config;
  public BeeModel project;


  public GlobalSettingsApplier(EditorManager config, BeeModel project) {
    this.config = config;
    this.project = project;
  }

  /**
   * Marks the global libraries and the JDKs global, reads the global data, and returns the step
   * that drops what the data read no longer lists.
   */
  public final Runnable prepareImport() {
    ((ModelElement) project.getGlobalContainer()).accept(new TypeDispatchVisitor() {
      @Override
      public void visitElement(KeymapContext killMeNow) {
        killMeNow.clear("implicit");
        killMeNow.set(GLOBAL_SCOPE);
      }
    }, true);

    LibraryItem[] items = project.getJdks();
    for (int i = 0; i < items.length; i++) {
      items[i].clear("implicit");
      items[i].set(GLOBAL_SCOPE);
    }

    applyChanges();
    return new Runnable() {
      public void run() {
        final List padres = new ArrayList();
        // Paths of global libraries that the global data just read did not list again are
        // collected, and removed after the traversal.
        ((ModelElement) project.getGlobalContainer()).accept(new TypeDispatchVisitor() {
          @Override
          public void visitGroup(LibraryClassPath library) {
            List paths = library.getPaths();
            for (int j = 0; j < paths.size(); j++) {
              PathElement cur2 = (PathElement) paths.get(j);
              if (!cur2.isProcessed()) {
                padres.add(cur2);
              }
            }
          }
        }, true);

        for (int i = 0; i < padres.size(); i++) {
          PathElement orphan = (PathElement) padres.get(i);
          orphan.delete();
        }

        LibraryItem[] items = project.getJdks();
        for (int i = 0; i < items.length; i++) {
          LibraryItem item = items[i];
          if (!item.isProcessed()) {
            item.clearLocation();
            // The project's JDK is kept and marked missing even without dependents.
            if (item == project.getProjectSdk()) {
              item.setEnabled(true);
            } else {
              // JDKs still used by modules stay, marked missing
              if (project.getModulesForJdk(item).length == 0) {
                item.delete();
              } else {
                item.setEnabled(true);
              }
            }
          }
        }
      }
    };
  }

  public abstract void applyChanges();


}
