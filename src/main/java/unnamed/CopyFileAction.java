package unnamed;

public class CopyFileAction extends NamedNode
{
  public CopyFileAction(String src, String destFile)
  {
    super("copyfile");
    setAttribute("src", src);
    setAttribute("dest", destFile);
  }
}
