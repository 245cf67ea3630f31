package unnamed;

/**
 * Structure tree toggle: shows or hides what each module depends on.
 */
public class ShowModuleDepsAction extends ElementHandler.Structure implements ToggleAction {
  public ShowModuleDepsAction() {
    super("Show Module Dependencies", "Toggles showing the libraries and modules each module depends on", "/nodes/ascending.png");
  }

  @Override
  public void render(FrameContext context, BeeTreeView.StructureView view) {
    // The selected flag is read from the view each time, so it stays in step with the view's
    // state.
    context.setFlag("selected", view.isDependenciesShown());
  }

  @Override
  public void updateDetails(FrameContext context, BeeTreeView.StructureView view) {
    // Flips the current state; the next render shows the new one.
    view.setDependenicesShown(!view.isDependenciesShown());
  }
}
