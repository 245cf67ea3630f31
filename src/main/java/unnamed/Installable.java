/*
 * Adds no members to PrimitivesOwner; it only marks types.
 */
package unnamed;

public interface Installable extends PrimitivesOwner {
}
