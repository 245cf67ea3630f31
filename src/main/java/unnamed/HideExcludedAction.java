package unnamed;

/**
 * Toggle that hides the elements excluded from the layout or from compilation in a bee tree.
 */
public class HideExcludedAction extends ElementHandler implements ToggleAction {
  public HideExcludedAction() {
    super("Hide Excluded", "Toggles showing elements that were excluded from the layout or from compilation", "/general/filter.png");
  }

  @Override
  public void render(FrameContext context, BeeTreeView view) {
    // The toggle shows as selected while excluded elements are hidden, the inverse of the view's
    // flag.
    context.setFlag("selected", !view.isExcludedElementsShown());
  }

  @Override
  public void updateDetails(FrameContext context, BeeTreeView view) {
    // Each call flips the view's current setting.
    view.setExcludedElementsShown(!view.isExcludedElementsShown());
  }
}
