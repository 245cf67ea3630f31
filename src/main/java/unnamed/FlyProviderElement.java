package unnamed;

/**
 * An element of the layout model that is not a node of the installation tree.
 */
public interface FlyProviderElement extends FlyProvider {
}
