/*
 * Toolbar action over the held tree: it always shows as enabled "Add Folder" with a folder icon,
 * and performing it asks the tree to add a folder.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fly.FlyTreeImpl;

public class AddFolderAction extends FlyTreeHolder {
  public AddFolderAction(FlyTreeImpl tree) {
    super(tree);
  }

  public void updatePresentation(FrameContext presentation) {
    presentation.setPresentation(true, "Add Folder", "Add new folder to layout", "/nodes/newFolder.png");
  }

  public void perform(FrameContext context) {
    getTree().addFolder();
  }

}
