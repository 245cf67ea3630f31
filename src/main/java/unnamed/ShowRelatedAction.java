/*
 * Toggle action that flips whether the highlighting tree shows related elements, and reports the
 * current state as the "selected" flag on each update.
 */
package unnamed;

import com.weldenex.build.highlighting.HighlightingTree;

public class ShowRelatedAction extends ActionBase.Default implements ToggleAction {
    private HighlightingTree highlightingTree;

    public ShowRelatedAction(HighlightingTree highlightingTree) {
        super("Show Related Elements", "Shows elements related to elements with error/warnings", "/general/structure.png");
        this.highlightingTree = highlightingTree;
    }

    @Override
    public void update(FrameContext context) {
        context.setFlag("selected", highlightingTree.isRelatedShown());
    }

    public void perform(FrameContext context) {
        // Reads the tree's current state and then inverts it, so two performs restore it.
        highlightingTree.setRelatedShown(!highlightingTree.isRelatedShown());
    }
}
