/*
 * Tree action that toggles whether the fly tree shows its configured contents: updatePresentation
 * copies the current shown state into the "selected" flag, and perform flips that state.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fly.FlyTreeImpl;

public class ContentsToggleAction extends FlyTreeHolder {
  public ContentsToggleAction(FlyTreeImpl tree) {
    super(tree);
  }

  public void updatePresentation(FrameContext event) {
    event.setPresentation(true, "Show/Hide Contents", "This will toggle showing of configured contents");
    event.setIcon("/general/structure.png");
    event.setFlag("selected", getTree().isContentsShown());
  }

  public void perform(FrameContext e) {
    getTree().setContentsShown(!getTree().isContentsShown());
  }

}
