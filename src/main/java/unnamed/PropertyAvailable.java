package unnamed;

/**
 * Builds an Ant "available" element that sets the given property when the checked resource exists.
 */
public class PropertyAvailable extends NamedNode {
    public PropertyAvailable(String property) {
        super("available");
        setAttribute("property", property);
    }

    /**
     * The file and dir variants differ only in the type attribute; both put the path in "file".
     */
    public static class File extends PropertyAvailable {
        public File(String property, String file) {
            super(property);
            setAttribute("file", file);
            setAttribute("type", "file");
        }
    }

    public static class Dir extends PropertyAvailable {
        public Dir(String property, String dir) {
            super(property);
            setAttribute("file", dir);
            setAttribute("type", "dir");
        }
    }
}
