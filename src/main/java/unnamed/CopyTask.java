/*
 * Builds a copy node whose two subclasses set a destination attribute, todir or tofile, and
 * optionally a file attribute; createFileSet adds a nested file set as a child and returns it for
 * further setup.
 */
package unnamed;

public class CopyTask extends NamedNode
{
	public CopyTask()
	{
		super("copy");
	}

	public FileSet createFileSet(String dir)
	{
		FileSet set = new FileSet(dir);

		addChild(set);
		return set;
	}

	public static class ToDir extends CopyTask
	{
		public ToDir(String todir)
		{
			putAttribute("todir", todir);
		}

		public ToDir(String todir, String file)
		{
			this(todir);
			putAttribute("file", file);
		}
	}

	public static class ToFile extends CopyTask
	{
		public ToFile(String tofile)
		{
			putAttribute("tofile", tofile);
		}

		public ToFile(String tofile, String file)
		{
			this(tofile);
			putAttribute("file", file);
		}
	}
}
