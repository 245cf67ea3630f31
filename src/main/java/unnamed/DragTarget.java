package unnamed;

/**
 * The drop side of a component registered with DnDRegistry.registerDropTarget; Selectable adds
 * the calls a drag makes on it.
 */
public interface DragTarget {
}
