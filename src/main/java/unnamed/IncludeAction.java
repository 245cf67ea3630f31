/*
 * Action that is enabled only when the tree view has elements; running it clears the view's
 * excluded state for both the layout and compilation scopes.
 */
package unnamed;

public class IncludeAction extends ElementHandler {
    public IncludeAction() {
        super("Include", "Includes selected element");
    }

    @Override
    public void render(FrameContext scenario, final BeeTreeView tree) {
        scenario.setEnabled(tree.getElements().size() > 0);
    }

    @Override
    public void updateDetails(FrameContext frameContext, final BeeTreeView beeTreeView) {
        beeTreeView.setExcluded(false, ModelScope.LAYOUT);
        beeTreeView.setExcluded(false, ModelScope.COMPILATION);
    }

}
