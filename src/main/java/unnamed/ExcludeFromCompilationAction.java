package unnamed;

/**
 * Excludes the elements selected in a bee tree from compilation (and so from the layout too).
 */
public class ExcludeFromCompilationAction extends ElementHandler {
  public ExcludeFromCompilationAction() {
    super("Exclude From Compilation", "Excludes selected element from compilation");
  }

  @Override
  public void render(FrameContext presentation, BeeTreeView selection) {
    // Enabled only while at least one element is selected in the bee tree.
    presentation.setEnabled(selection.getElements().size() > 0);
  }

  @Override
  public void updateDetails(FrameContext event, BeeTreeView selection) {
    // Applies to the whole selection at once.
    selection.setExcluded(true, ModelScope.COMPILATION);
  }
}
