package unnamed;

/**
 * The launcher settings of one platform.
 */
public interface PlatformTarget extends PrimitivesOwner {
  void accept(ModelVisitor visitor, boolean deep);
}
