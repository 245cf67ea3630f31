package unnamed;

import java.util.List;

/**
 * Module group node whose children are laid out by TreeBuilder from the requested items.
 */
public class ModuleNode2 extends ModuleGroupNode implements TreeBuilder.IsMe {
    public ModuleNode2(ModelNode context, ScopedNode parent, String name) {
        super(context, parent, name);
        setIcons("/nodes/moduleGroupOpen.png", "/nodes/moduleGroupClosed.png");
    }

    @Override
    public ItemPartition getChildNodes(List needed) {
        return TreeBuilder.createTree(needed);
    }

    /**
     * Accepts any list of children without checking them.
     */
    @Override
    public boolean acceptsChildren(List children) {
        return true;
    }
}
