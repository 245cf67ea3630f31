package unnamed;

/**
 * How a folder of the installation tree is shown: open and closed folder icons and its name.
 */
public class FolderPresentation extends IconSource.Impl {
  private final BaseNode folder;

  public FolderPresentation(BaseNode folder) {
    // The first path is the open-folder icon and the second is the closed one.
    super("/nodes/folderOpen.png", "/nodes/folderClosed.png");
    this.folder = folder;
  }

  public String getText(boolean exact) {
    return folder.getDisplayText(exact);
  }
}
