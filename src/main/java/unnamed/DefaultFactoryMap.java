package unnamed;

/**
 * Registry filled with the factories of every known library type, keyed by name; a later
 * descriptor with the same name replaces an earlier one.
 */
public class DefaultFactoryMap extends LibraryTypeRegistry {
    public DefaultFactoryMap() {
        LibraryTypeDescriptor[] descriptors = LibraryTypes.getDescriptors();
        for (int i = 0; i < descriptors.length; i++) {
            LibraryTypeDescriptor d = descriptors[i];
            libraryMap.put(d.getName(), d.getFactory());
        }
    }
}
