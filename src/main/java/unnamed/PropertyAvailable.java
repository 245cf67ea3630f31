/*
 * Builds an Ant available element that sets the named property; the File and Dir variants add a
 * path and a type of "file" or "dir".
 */
package unnamed;

public class PropertyAvailable extends NamedNode {
    public PropertyAvailable(String property) {
        super("available");
        putAttribute("property", property);
    }

    public static class File extends PropertyAvailable {
        public File(String property, String file) {
            super(property);
            putAttribute("file", file);
            putAttribute("type", "file");
        }
    }

    public static class Dir extends PropertyAvailable {
        public Dir(String property, String dir) {
            super(property);
            // Dir also stores its directory under the "file" attribute, which Ant's available task
            // reads for both types.
            putAttribute("file", dir);
            putAttribute("type", "dir");
        }
    }
}
