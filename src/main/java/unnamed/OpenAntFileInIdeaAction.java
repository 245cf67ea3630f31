package unnamed;

/**
 * Opens the selected Ant call's script file in IDEA.
 */
public class OpenAntFileInIdeaAction extends SelectionAwareFrame {
  public OpenAntFileInIdeaAction() {
    super("Open in IDEA");
  }

  public void perform(FrameContext context) {
    // Acts on the node selected when the action runs.
    IdeaConnector.openInIdea(context.getProject(), selectedNode.getScriptFile().getFile());
  }
}
