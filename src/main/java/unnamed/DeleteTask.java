/*
 * Builds an Ant delete element that targets a directory or, through the nested File class, a
 * single file, with paths canonicalized through PathUtil.
 */
package unnamed;

public class DeleteTask extends NamedNode {
    public DeleteTask() {
        super("delete");
    }

    public DeleteTask(String dir) {
        super("delete");
        assert dir != null;
        putAttribute("dir", PathUtil.canonicalPath(dir));
    }

    public DeleteTask setFailOnError(boolean save) {
        // Stored as the string true or false.
        putAttribute("failonerror", Boolean.valueOf(save).toString());
        return this;
    }

    public static class File extends DeleteTask {
        public File(String file) {
            putAttribute("file", PathUtil.canonicalPath(file));
        }
    }
}
