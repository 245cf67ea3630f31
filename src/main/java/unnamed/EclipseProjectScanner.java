/*
 * Finds the projects of an Eclipse workspace by listing the per-project directories under the
 * workspace metadata. For each one addProject reads the project location from its .location file,
 * and if that file is missing or the read comes up short, it falls back to the workspace path plus
 * the directory name. The result pairs each directory name with that canonical location.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * For Eclipse projects only (at least, by now)
 */
public class EclipseProjectScanner {
    public static class ModuleInfo {
        private String projectName;
        private FilePath location;

        public ModuleInfo(String projectName, FilePath location) {
            this.projectName = projectName;
            this.location = location;
        }

        public String getProjectName() {
            return projectName;
        }

        public FilePath getLocation() {
            return location;
        }

        @Override
        public String toString() {
            return location.toString();
        }
    }

    public static ModuleInfo[] scanProjects(FilePath workspacePath) throws IOException {
        ArrayListEx modules = new ArrayListEx();

        FilePath metadataPath = new FilePath(workspacePath, "/.metadata/.plugins/org.eclipse.core.resources/.projects");
        File[] dirs = metadataPath.listChildren();
        // A metadata folder that is missing or cannot be listed gives null here, and the scan then
        // returns an empty array.
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                File dir = dirs[i];
                if (dir.isDirectory()) {
                    addProject(workspacePath, dir, modules);
                }
            }
        }

        return (ModuleInfo[]) modules.getElementsOfType(ModuleInfo.class);
    }

    private static void addProject(FilePath root, File dir, ArrayListEx modules) throws IOException {
        assert dir != null;

        FilePath locator = new FilePath(dir.getPath() + "/.location");

        FilePath projectPath = null;
        if (locator.exists()) {
            FileInputStream contents = null;
            try {
                contents = new FileInputStream(locator.getFile());
                byte[] data = new byte[256];
                // skip the header; its last byte holds the path length
                contents.read(data, 0, 18);
                // The mask makes the length unsigned, so a byte of -1 gives 255; the length is 0
                // to 255 and always fits the 256-byte buffer.
                int size = data[17] & 0xff;
                int remSize = contents.read(data, 0, size);

                // A zero length or a shorter read leaves projectPath null, so the
                // workspace-relative fallback below is used.
                if (remSize > 0 && remSize == size) {                    
                    String path = new String(data, 0, remSize, "UTF-8");
                    projectPath = new FilePath(PathUtil.canonicalPath(path));
                }
            } finally {
                try {
                    if (contents != null) contents.close();
                } catch (IOException e) {
                    // A failure to close is wrapped unchecked; it replaces any exception already
                    // thrown from the try block.
                    throw new RuntimeException(e);
                }
            }
        }

        if (projectPath == null) {
            String canonicalPath = PathUtil.canonicalPath(root.getRawPath() + "/" + dir.getName());
            projectPath = new FilePath(canonicalPath);
        }

        modules.add(new ModuleInfo(dir.getName(), projectPath));
    }
}
