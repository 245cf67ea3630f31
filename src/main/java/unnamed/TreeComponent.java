package unnamed;

import java.util.Comparator;

/**
 * The tree a SimpleTreeModel builds its nodes for: it supplies the filter and sort order and
 * decides when lazy node builds run.
 */
public interface TreeComponent {
    NodeFilter getNodeFilter();

    /**
     * The comparator is raw, so it must accept whatever node objects the model sorts.
     */
    Comparator getSorter();

    /**
     * This is kept apart from getNodeFilter.
     */
    FilterAction getSpeedSearchFilter();

    /**
     * True when nodes whose children are all filtered out are hidden as well.
     */
    boolean canBeEmptyNodesHidden();

    /**
     * Throws when the tree may not be built from the calling thread.
     */
    void assertCanBuildTree();

    /**
     * Runs or queues the build of a node's children; true when the build was queued, so the node
     * shows no children until then.
     */
    boolean pushNodeBuild(Runnable action, boolean delayUntilReady);
}
