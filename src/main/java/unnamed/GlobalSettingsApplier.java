package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GlobalSettingsApplier {

  public static final String GLOBAL_SCOPE = "global";
  public EditorManager config;
  public Project3 project;


  public GlobalSettingsApplier(EditorManager config, Project3 project) {
    this.config = config;
    this.project = project;
  }

  /**
   * Marks every keymap context and library item global, applies the change, and returns the
   * remapping step to run afterwards.
   */
  public final Runnable applyGlobal() {
    project.getRootElement().accept(new TypeDispatchVisitor() {
      @Override
      public void visitElement(KeymapContext killMeNow) {
        killMeNow.setImplicit(false);
        killMeNow.set(GLOBAL_SCOPE);
      }
    }, true);

    LibraryItem[] items = project.getLibraryItems();
    for (int i = 0; i < items.length; i++) {
      items[i].setImplicit(false);
      items[i].set(GLOBAL_SCOPE);
    }

    applyChanges();
    return new Runnable() {
      public void run() {
        List padres = new ArrayList();
        Map pathToLibrary = new HashMap();
        // Each classpath's items are cleared and its paths remapped through the project bundle;
        // unmapped paths are collected as orphans.
        project.getRootElement().accept(new BuildConfigTraversal(null) {
          public void simpleNodeFound(BuildConfigNode cur) {
            LibraryClasspath[] classpaths = cur.getClasspathElements();
            for (int i = 0; i < classpaths.length; i++) {
              LibraryClasspath next = classpaths[i];
              next.clearLibraryItems();
              pathToLibrary.putAll(next.getRequiredPaths());
              PathElement2[] paths = next.getLibraryPaths();
              for (int j = 0; j < paths.length; j++) {
                PathElement2 cur2 = paths[j];
                PathElement2 mapped = projectBundle.getMappedPath(cur2.getAbsolutePath());
                if (mapped != null) {
                  cur2.setLocation(mapped);
                  mapped.bindTo(cur2);
                } else {
                  padres.add(cur2);
                }
              }
            }

          }
        }, true);

        // Required paths are removed only after traversal so classpaths are not modified while
        // being visited.
        for (Iterator it = pathToLibrary.keySet().iterator(); it.hasNext();) {
          PathElement node = (PathElement) it.next();
          LibraryClasspath library = (LibraryClasspath) pathToLibrary.get(node);
          library.removeLibraryPath(node);
        }

        for (int i = 0; i < padres.size(); i++) {
          // Orphans are stored as path elements but cast to Library here, so each must also be a
          // Library.
          LibraryEntry orphan = (LibraryEntry) padres.get(i);
          orphan.delete();
        }

        LibraryItem[] items = project.getLibraryItems();
        for (int i = 0; i < items.length; i++) {
          LibraryItem item = items[i];
          if (!item.isProcessed()) {
            item.clearLocation();
            // The owner's primary item is kept and enabled even without dependents.
            if (item == item.getOwner(true).getPrimary()) {
              item.setEnabled(true);
            } else {
              // items still referenced by dependents stay enabled
              if (item.getOwner(true).getDependents(item).length == 0) {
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
