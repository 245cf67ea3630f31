/*
 * Tree node for a nested module group. It shows the open and closed group icons, builds its
 * children through TreeBuilder.createTree from the needed list, and accepts any child list.
 */
package unnamed;

import java.util.List;

public class ModuleSubgroupNode extends ModuleGroupNode implements TreeBuilder.IsMe {
    public ModuleSubgroupNode(ModelNode context, ScopedNode parent, String name) {
        super(context, parent, name);
        setIcons("/nodes/moduleGroupOpen.png", "/nodes/moduleGroupClosed.png");
    }

    @Override
    public ItemPartition getChildNodes(List needed) {
        return TreeBuilder.createTree(needed);
    }

    @Override
    public boolean acceptsChildren(List children) {
        return true;
    }
}
