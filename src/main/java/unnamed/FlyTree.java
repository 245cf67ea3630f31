package unnamed;

/**
 * The installation layout tree as the bee trees know it: StructureView under the name they use.
 */
public interface FlyTree extends StructureView {
}
