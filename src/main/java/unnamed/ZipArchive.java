package unnamed;

/**
 * Ant zip task writing the archive at destfile; its file sets are added as children.
 */
public class ZipArchive extends NamedNode {
  public ZipArchive(String destFile) {
    super("zip");
    // Checked only when assertions are enabled.
    assert destFile != null;
    putAttribute("destfile", destFile);
  }
}
