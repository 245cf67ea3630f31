/*
 * Visitor that fills a caller-supplied map and list. For a library group already processed, it
 * maps each unprocessed path entry to the group. Unprocessed groups and source folders are marked
 * processed and kept as roots when nothing in the project depends on them.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class RootCollector extends TypeDispatchVisitor {
    public final Map groupsByPath;
    public final List roots;
    public final Object outer;

    public RootCollector(Object outer, Map groupsByPath, List roots) {
        super();
        this.outer = outer;
        this.groupsByPath = groupsByPath;
        this.roots = roots;
    }

    @Override
    public void visitGroup(LibraryClassPath group) {
        if (group.isProcessed()) {
            List paths = group.getPaths();
            for (int j = 0; j < paths.size(); j++) {
                PathElement entry = (PathElement) paths.get(j);
                if (!entry.isProcessed()) {
                    groupsByPath.put(entry, group);
                }
            }
        }else {
            collectIfRoot(group);
        }
    }

    @Override
    public void visitSourceFolderNode(SourceFolderNode root) {
        if (!root.isProcessed()) {
            collectIfRoot(root);
        }
    }

    /**
     * Marking first means a second visit no longer collects the entry: a source folder is skipped,
     * and a group takes the path-mapping branch. The project must exist or resolveProject throws.
     */
    private void collectIfRoot(LibraryEntry entry) {
        entry.setProcessed(true);
        if (entry.resolveProject(true).findDependents(entry).length == 0) {
            roots.add(entry);
        }
    }
}
