/*
 * Toggle action that switches whether a tree view shows already configured elements. The nested
 * filter hides nodes whose dependency children all have an active layout facade.
 */
package unnamed;

import java.util.List;

public class HideLaidOutAction extends ElementHandler implements ToggleAction {
    public HideLaidOutAction() {
        super("Hide Laid Out", "Toggles showing elements that were already configured to be in the installation layout", "/general/filter.png");
    }

    @Override
    public void render(FrameContext frameContext, BeeTreeView shellBase) {
        // The toggle reads as selected while configured elements are hidden, so the flag is the
        // negation of the view's shown state.
        frameContext.setFlag("selected", !shellBase.isConfiguredElementsShown());
    }

    @Override
    public void updateDetails(FrameContext context, BeeTreeView view) {
        boolean shown = !view.isConfiguredElementsShown();
        view.setConfiguredElementsShown(shown);
    }

    public static class Filter implements NodeFilter {
        public boolean accepts(ModelNode node) {
            AbstractTreeNode treeNode = (AbstractTreeNode) node;
            // A layout source with no layout items is rejected before its children are checked.
            if (treeNode instanceof LayoutSourceNode) {
                LayoutSourceNode source = (LayoutSourceNode) treeNode;
                boolean hasLayoutItems = source.getLayout().getItems(false).size() > 0;
                if (!hasLayoutItems) return false;
            }
            List<DependencyNode> children = treeNode.getBeeElements();
            boolean showSelf = false;
            for (int i = 0; i < children.size(); i++) {
                DependencyNode auxToken = children.get(i);
                // A node is kept if any child is not a ChildNode or has an inactive layout facade,
                // and with no children it is hidden. Example: children [active ChildNode, inactive
                // ChildNode] give true.
                if (auxToken instanceof ChildNode) {
                    ChildNode cn = (ChildNode) auxToken;
                    showSelf |= !cn.getLayoutFacade().isActive();
                } else {
                    showSelf = true;
                }
            }
            return showSelf;
        }
    }
}
