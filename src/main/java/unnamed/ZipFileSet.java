/*
 * Builds an Ant zipfileset element with chained setters; each setter stores one attribute (dir,
 * includes, prefix or excludes) and returns the same object.
 */
package unnamed;

public class ZipFileSet extends FileSet {
  public ZipFileSet(String propertyRef) {
    super("zipfileset", propertyRef);
  }

  public ZipFileSet setDir(String dir) {
    putAttribute("dir", dir);
    return this;
  }

  public ZipFileSet setIncludes(String includes) {
    putAttribute("includes", includes);
    return this;
  }

  public ZipFileSet setPrefix(String prefix) {
    putAttribute("prefix", prefix);
    return this;
  }

  public ZipFileSet setExcludes(String excludes) {
    putAttribute("excludes", excludes);
    return this;
  }
}
