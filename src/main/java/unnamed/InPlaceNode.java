package unnamed;

/**
 * A copied file or directory that may be used where it is instead of being copied.
 */
public interface InPlaceNode extends FileItem, PathContext {
  /**
   * This reports the flag that setInPlace changes.
   */
  boolean isInPlace();

  InPlaceNode setInPlace(boolean inPlace);
}
