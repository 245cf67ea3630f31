/*
 * Element action that marks the selected tree elements as excluded in the layout scope; it is
 * enabled only when the selection holds at least one element.
 */
package unnamed;

public class ExcludeFromLayoutAction extends ElementHandler {
    public ExcludeFromLayoutAction() {
        super("Exclude From Layout", "Excludes selected element from laying out in the installation structure");
    }

    @Override
    public void render(FrameContext presentation, BeeTreeView selection) {
        presentation.setEnabled(selection.getElements().size() > 0);
    }

    @Override
    public void updateDetails(FrameContext event, BeeTreeView selection) {
        selection.setExcluded(true, ModelScope.LAYOUT);
    }
}
