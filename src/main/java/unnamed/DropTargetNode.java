package unnamed;

import java.util.List;

/**
 * Tree node that may take dragged nodes: isDropAllowed says whether the given nodes may be
 * dropped on it, createEvent splits a selection into what is dragged and what stays.
 */
public interface DropTargetNode {
    boolean isDropAllowed(List nodes);

    ItemPartition createEvent(List nodes);
}
