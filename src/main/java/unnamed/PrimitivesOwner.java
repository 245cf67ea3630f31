/*
 * Build element that exposes its ElementFieldCollector of primitives.
 */
package unnamed;

public interface PrimitivesOwner extends BuildElement {
    public ElementFieldCollector getPrimitives();
}
