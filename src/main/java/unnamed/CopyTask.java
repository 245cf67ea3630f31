package unnamed;

public class CopyTask extends AntTask
{
	public CopyTask()
	{
		super("copy");
	}

	/**
	 * The new file set is already nested in this task when it is returned.
	 */
	public FileSet createFileSet(String dir)
	{
		FileSet set = new FileSet(dir);

		addNested(set);
		return set;
	}

	/**
	 * Copies into a directory; the second constructor also names the single file to copy.
	 */
	public static class ToDir extends CopyTask
	{
		public ToDir(String todir)
		{
			setAttribute("todir", todir);
		}

		public ToDir(String todir, String file)
		{
			this(todir);
			setAttribute("file", file);
		}
	}

	/**
	 * Copies to a single target file; the second constructor also names the source file.
	 */
	public static class ToFile extends CopyTask
	{
		public ToFile(String tofile)
		{
			setAttribute("tofile", tofile);
		}

		public ToFile(String tofile, String file)
		{
			this(tofile);
			setAttribute("file", file);
		}
	}
}
