/*
 * Converts between path strings and FilePath values. Relative paths are resolved against the file
 * of the nearest FileHolder ancestor of a model element. The text and parse methods only forward
 * to getPathText and of.
 */
package unnamed;

public class ExpressionUtils {
  public static FilePath of(String path) {
    return path != null ? new FilePath(path) : null;
  }

  /**
   * Returns null for a null path. If an ancestor file exists and resolveAgainstOptionally yields a
   * path, that path's text is returned; otherwise the raw text is returned. createIfMissing is
   * passed straight to getParentOfType.
   */
  public static String getPathText(FilePath path, ModelElement model, boolean createIfMissing) {
    if (path == null) return null;
    FilePath holderPath = findFileHolder(model, createIfMissing);
    if (holderPath != null) {
      FilePath resolved = path.resolveAgainstOptionally(holderPath, false);
      return resolved != null ? resolved.getPath() : path.getPath();
    } else {
      return path.getPath();
    }
  }

  public static FilePath resolve(FilePath path, ModelElement model) {
    // A null path and an empty path both come back as FilePath.Invalid, so callers never get null
    // from resolve.
    final FilePath base = path == null ? new FilePath.Invalid() : path;
    if (base.getPath().length() == 0) return new FilePath.Invalid();
    if (!base.isAbsolute()) {
      FilePath holderPath = findFileHolder(model, false);
      // A relative path is joined to the holder's file when a holder exists and is returned
      // unchanged otherwise. An absolute path skips the holder lookup entirely.
      return holderPath != null ? new FilePath(holderPath, base.getPath()) : base;
    } else {
      return base;
    }
  }

  public static String toText(FilePath path, ModelElement model, boolean createIfMissing) {
    return getPathText(path, model, createIfMissing);
  }

  public static FilePath parse(String path) {
    return of(path);
  }

  private static FilePath findFileHolder(ModelElement model, boolean createIfMissing) {
    FileHolder holder = (FileHolder)model.getParentOfType(FileHolder.class, createIfMissing);
    return holder == null ? null : holder.getFile();
  }


}
