package unnamed;

/**
 * A model item that appears in trackable paths.
 */
public interface PathItem extends TrackableNode {
}
