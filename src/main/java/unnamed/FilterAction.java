/*
 * Uses the speed-search panel as a tree filter. When the search changes, applySearch rebuilds the
 * tree from its root, and accepts checks each node's presentable text against the current search
 * through matches.
 */
package unnamed;

import com.weldenex.ui.components.tree.SimpleTreeImpl;

public class FilterAction extends SpeedSearchPanel implements NodeFilter {

    private SimpleTreeImpl tree;

    public FilterAction(SimpleTreeImpl tree) {
        super(tree, "Filter");
        this.tree = tree;
    }

    @Override
    public void applySearch() {
        // While the tree is editing, the rebuild is skipped, so a changed search has no effect
        // until a later applySearch.
        if (!tree.isEditing()) {
            tree.rebuild(tree.getSimpleModel().getSimpleRoot(), true, false);
        }
    }

    /**
     * True while a prefix is typed, i.e. the tree is being filtered.
     */
    public boolean isFiltering() {
        return isActive();
    }

    public void processKey(java.awt.event.KeyEvent e) {
        handleKey(e);
    }

    public boolean accepts(ModelNode node) {
        return matches(node.getPresentableText());
    }
}
