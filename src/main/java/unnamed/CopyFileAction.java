/*
 * Ant copyfile element whose src and dest attributes are the two constructor arguments.
 */
package unnamed;

public class CopyFileAction extends NamedNode
{
  public CopyFileAction(String src, String destFile)
  {
    super("copyfile");
    putAttribute("src", src);
    putAttribute("dest", destFile);
  }
}
