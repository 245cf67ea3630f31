/*
 * A contract for objects that expose a single FilePath.
 */
package unnamed;

public interface FileHolder {
  public FilePath getFile();
}
