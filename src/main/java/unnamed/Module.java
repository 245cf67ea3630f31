package unnamed;

import java.util.List;

/**
 * A module of the project model: source roots, outputs, libraries, a JDK and dependencies on other
 * modules.
 */
public interface Module extends Dependee, FileLocation.Macroed, LibraryContainer {
  String getGroup();

  /** The module's group, as "a/b" for group b in group a; null for a module in no group. */
  default String getGroupPath() {
    return getGroup();
  }

  PathElement getContentRoot();

  List getSourceList(boolean includeGenerated);

  SourceRoot getSource(String name);

  default SourceRoot findSourceRoot(String name) {
    return getSource(name);
  }

  /** What the module puts into the layout: its source roots. */
  default List getItems(boolean includeGenerated) {
    // Gives the same list as getSourceRoots and getDependencies for the same flag.
    return getSourceRoots(includeGenerated);
  }

  default List getSourceRoots(boolean includeGenerated) {
    return getSourceList(includeGenerated);
  }

  SourceRoot addSource(SourceRoot source);

  void removeSource(SourceRoot source);

  TestFlagElement[] getOutputArray();

  LibraryItem getJdk();

  String getLangLevel();

  LibraryEntry[] getModules();

  boolean hasTestSources();

  /** The modules this module depends on, of the type. */
  default List getDependents(Class type) {
    return getDependenciesOfType(type);
  }

  /** The module's own source roots. */
  default List getDependencies(boolean includeGenerated) {
    return getSourceList(includeGenerated);
  }

  /** A module whose source roots are all test roots. */
  default boolean isTestModule() {
    // Generated roots are left out of the check.
    List roots = getSourceList(false);
    for (int i = 0; i < roots.size(); i++) {
      if (!((SourceRoot) roots.get(i)).isTestSource()) return false;
    }
    // A module with no source roots is not a test module, even though the loop found no main root.
    return roots.size() > 0;
  }

  boolean hasMainOutput();

  boolean hasTestOutput();
}
