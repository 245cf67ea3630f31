/*
 * Builds a replace task node. The nested File variant sets its file, token and value attributes
 * exactly as given, without canonicalizing.
 */
package unnamed;

public class ReplaceTask extends NamedNode {

    public ReplaceTask() {
        super("replace");
    }

    public static class File extends ReplaceTask {
        /**
         * The node name comes from the implicit super() call to the replace constructor.
         */
        public File(String file, String token, String value) {
            putAttribute("file", file);
            putAttribute("token", token);
            putAttribute("value", value);
        }
    }
}
