package unnamed;

/**
 * A node of the build flow, addressed by its path id.
 */
public interface PathIdentifiable extends TrackableNode, XmlPersistable {
}
