package unnamed;

import com.weldenex.ui.components.tree.list.SimpleTreeListModel;

/**
 * An item of a file list: the file's icon and path.
 */
public class FileNode extends TreeElement {
  private final FilePath file;

  public FileNode(SimpleTreeListModel list, FilePath file, Object userObject) {
    super(userObject);
    this.file = file;
    // Every file node hangs directly under the list's root, so the list stays flat.
    setParent(list.getRoot());
    setIcon("/nodes/file.png");
    // The text is the full path, not just the file name.
    appendText(file.getPath());
  }

  public FilePath getFile() {
    return file;
  }
}
