/*
 * Maps library keys from the primary source handlers to settings classes. It then resolves a name
 * and version to the project service of the matching class, or to an ImportSource.Unknown when no
 * key matches.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

public class LibraryTypeRegistry {
  public final Map libraryMap = new HashMap();

  public LibraryTypeRegistry() {
    SourceHandler[] entries = FileActions.getPrimaryEntries();

    for (int i = 0; i < entries.length; i++) {
      SourceHandler entry = entries[i];

      // Because this is a HashMap put, a handler whose key is already present replaces the earlier
      // class.
      libraryMap.put(entry.getKey(), entry.getSettingsClass());
    }
  }

  public ImportSource resolveElement(AppContainer project, Element dependencyElement) {
    return resolveLibrary(project,
                          dependencyElement.getAttributeValue("name"),
                          dependencyElement.getAttributeValue("version"));
  }

  public ImportSource resolveLibrary(AppContainer project, String name, String version) {
    ProjectSource.SourceKey sourceKey = new ProjectSource.SourceKey(name, version);

    // The lookup builds a fresh SourceKey, so it only hits when SourceKey's equals and hashCode
    // match the stored keys by value.
    if (libraryMap.containsKey(sourceKey)) {
      return
          (ImportSource)
              project.getService(
                  (Class)libraryMap.get(sourceKey));
    } else {
      return new ImportSource.Unknown(project,
                                            name,
                                            version);
    }
  }
}
