package unnamed;

/**
 * The jar or box a layout node's contents are placed in; one with a path (a copied file, folder or
 * jar) lists its contents from that file.
 */
public interface PathContext {
  boolean hasPath();

  /**
   * The file the contents are listed from, for a context whose hasPath is true.
   */
  FilePath getSourcePath();
}
