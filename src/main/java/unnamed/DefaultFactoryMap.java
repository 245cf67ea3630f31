/*
 * Library type registry that, on construction, maps each primary source handler's key to its
 * settings class.
 */
package unnamed;

public class DefaultFactoryMap extends LibraryTypeRegistry {
    public DefaultFactoryMap() {
        SourceHandler[] descriptors = FileActions.getPrimaryEntries();
        for (int i = 0; i < descriptors.length; i++) {
            SourceHandler d = descriptors[i];
            libraryMap.put(d.getKey(), d.getSettingsClass());
        }
    }
}
