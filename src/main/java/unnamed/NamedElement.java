package unnamed;

/**
 * A tracked node that carries a name.
 */
public interface NamedElement extends TrackableNode {
	/**
	 * @return element name
	 */
	String getName();
}
