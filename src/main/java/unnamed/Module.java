package unnamed;

import java.util.List;

/**
 * A module of the project model: source roots, outputs, libraries, a JDK and dependencies on other
 * modules.
 */
public interface Module extends Dependee, FileLocation.Macroed, XmlPersistable {
  String getGroup();

  PathElement getContentRoot();

  List getSourceList(boolean includeGenerated);

  SourceRoot getSource(String name);

  SourceRoot addSource(SourceRoot source);

  void removeSource(SourceRoot source);

  TestFlagElement[] getOutputArray();

  LibraryItem getJdk();

  String getLangLevel();

  LibraryEntry[] getModules();

  boolean hasTestSources();
}
