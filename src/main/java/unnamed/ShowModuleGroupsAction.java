package unnamed;

/**
 * Structure tree toggle: modules in their groups, or one flat list of modules.
 */
public class ShowModuleGroupsAction extends ElementHandler.Structure implements ToggleAction {
  public ShowModuleGroupsAction() {
    super("Show Module Groups", "Toggles showing modules in their groups", "/nodes/moduleGroupClosed.png");
  }

  @Override
  public void render(FrameContext context, BeeTreeView.StructureView view) {
    // The selected flag is read from the view each time, so it stays in step with the view's
    // state.
    context.setFlag("selected", view.isGroupsShown());
  }

  @Override
  public void updateDetails(FrameContext context, BeeTreeView.StructureView view) {
    // Flips the current state; the next render shows the new one.
    view.setGroupsShown(!view.isGroupsShown());
  }
}
