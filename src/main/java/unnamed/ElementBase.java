package unnamed;

/**
 * Action on the project of the frame it runs in: without a project it is disabled, otherwise its
 * presentation is filled for that project.
 */
public abstract class ElementBase extends ActionBase.Default {
  public ElementBase(String text, String description) {
    super(text, description);
  }

  public ElementBase(String text, String description, String iconPath) {
    super(text, description, iconPath);
  }

  /**
   * The base update runs first, so disabling here when there is no project is the last word on the
   * enabled state.
   */
  public void updatePresentation(FrameContext context) {
    super.updatePresentation(context);
    BuildProject project = (BuildProject) context.getData(BuildProject.DATA_KEY);
    if (project == null) context.setEnabled(false);
    else updatePresentation(context, project);
  }

  /**
   * Called only with a non-null project taken from the frame context.
   */
  public abstract void updatePresentation(FrameContext context, BuildProject project);
}
