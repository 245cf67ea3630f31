/*
 * Builds an Ant unzip element from a source and a destination attribute.
 */
package unnamed;

public class UnzipTask extends NamedNode
{

	public UnzipTask(String src, String dest)
	{
		super("unzip");
		putAttribute("src", src);
		putAttribute("dest", dest);
	}
}
