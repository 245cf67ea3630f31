/*
 * Folder tree node under the given root that keeps a leaf settings node and adds a "file" folder,
 * with false, when it is built.
 */
package unnamed;

public class FileAttribute extends FolderTreeNode {
    public final LeafNode settings;

    public FileAttribute(LeafNode settings, TreeNodeBase root, Object landmark) {
        super(root, landmark);
        this.settings = settings;
        addFolder("file", false);
    }
}
