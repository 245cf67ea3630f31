package unnamed;

import java.io.File;

public class FilePath
{

	public FilePath(File aFile, String aPathString)
	{
		path = aPathString;
		file = aFile;
		// Paths starting with "@" count as absolute as well as those the file system reports
		// absolute.
		absolute = path.startsWith("@") || file.isAbsolute();
	}

	public FilePath(String aPathString)
	{
		this(new File(aPathString), aPathString);
	}

	public FilePath(File aFile)
	{
		this(aFile, aFile.getPath());
	}

	public FilePath toAbsolute()
	{
		if(absolute)
			return this;
		// The absolute form is computed once and cached.
		if(absoluteForm == null)
			absoluteForm = new FilePath(file.getAbsoluteFile());
		return absoluteForm;
	}

	public File getFile()
	{
		return file;
	}

	public final boolean isAbsolute()
	{
		return absolute;
	}

	@Override
	public String toString()
	{
		return path;
	}

	@Override
	public boolean equals(Object that)
	{
		// Equality compares path strings and requires the exact class FilePath; subclasses never
		// compare equal.
		if(that != null && FilePath.class.equals(that.getClass()))
			return getPath().equals(((FilePath)that).getPath());
		else
			return false;
	}

	@Override
	public int hashCode()
	{
		return getPath().hashCode();
	}

	public boolean isCurrentDir()
	{
		return CURRENT.getPath().equals(getPath());
	}

	public String getPath()
	{
		return path;
	}

	public String getPrefix()
	{
		if(prefix == null)
			prefix = PathUtil.normalize(path);
		return prefix;
	}

	public String getLowerPrefix()
	{
		if(lowerPrefix == null)
			lowerPrefix = getPrefix().toLowerCase();
		return lowerPrefix;
	}

	public String getCanonical()
	{
		if(canonical == null)
			canonical = PathUtil.canonicalPath(path);
		return canonical;
	}

	public boolean isParentOf(FilePath child)
	{
		return isParentOf(this, child);
	}

	public static boolean isParentOf(FilePath parent, FilePath child)
	{
		// The current directory is treated as a child of every path.
		if(child.isCurrentDir()) return true;
		
		String parentCanonical = parent.getCanonical();
		if(parentCanonical.length() == 0) return false;

		String childCanonical = child.getCanonical();
		// On case-insensitive file systems the lowercased normalized forms are compared instead of
		// the canonical ones.
		if(!EnvironmentFlags.caseSensitiveFileSystem)
		{
			parentCanonical = parent.getLowerPrefix();
			childCanonical = child.getLowerPrefix();
		}
		if(childCanonical.length() <= parentCanonical.length() || 
					!childCanonical.startsWith(parentCanonical))
			return false;
		
		// Starting one character before the end of the parent prefix keeps a separator that ends
		// the parent in the checked tail.
		String s2 = childCanonical.substring(parentCanonical.length() - 1);
		return s2.indexOf("/") != -1;
	}

	public String relativeTo(String parent)
	{
		return computeRelativePath(new FilePath(parent));
	}

	public String computeRelativePath(FilePath parent)
	{
		
		String absoluteChild = getCanonical();
		String absoluteChildNotOptimized = absoluteChild;
		String absoluteParent = parent.getCanonical();
		String absoluteParentNotOptimized = absoluteParent;
		if(!EnvironmentFlags.caseSensitiveFileSystem)
		{
			absoluteChildNotOptimized = getLowerPrefix();
			absoluteParentNotOptimized = parent.getLowerPrefix();
		}
		
		
		int childLength =  absoluteChildNotOptimized.length();
		int parentLength = absoluteParentNotOptimized.length();
		int minLength = childLength < parentLength ? childLength : parentLength;
		
		int i;
		for(i = 0; i < minLength && 
					absoluteChildNotOptimized.charAt(i) == absoluteParentNotOptimized.charAt(i); i++);
		// No common leading character means no relative path can be built.
		if(i == 0)
			return null;
		if(i == minLength && childLength == parentLength)
			return ".";
		
		if(i == childLength)
		{
			if(absoluteParent.charAt(i) == '/')
				return absoluteParent.substring(i + 1);
			if(absoluteChild.endsWith("/"))
			{
				return absoluteParent.substring(i);
			} else
			{
				return null;
			}
		}
		
		int level;
		if(i == parentLength)
		{
			// Child is below parent: one "../" per slash after the common prefix, e.g. two slashes
			// give "../../".
			level = PathUtil.countSlashes(absoluteChildNotOptimized, i, childLength);
			if(level == 0)
				return null;
			StringBuffer buffer = bufferPool.obtain();
			for(int j = 0; j < level; j++)
				buffer.append("../");

			String buffered = buffer.toString();
			bufferPool.release(buffer);
			return buffered;
		}
		if(i < minLength)
		{
			// Paths diverge: climb from the child, then descend from the parent's last separator
			// before the divergence.
			level = PathUtil.countSlashes(absoluteChildNotOptimized, i, childLength) + 1;
			boolean gotSeparator = false;
			for(int j = i; j >= 0; j--)
				if(absoluteParentNotOptimized.charAt(j) == '/')
				{
					gotSeparator = true;
					i = j;
					break;
				}

			if(!gotSeparator)
				return null;
			StringBuffer buffer = bufferPool.obtain();
			for(int j = 0; j < level; j++)
				buffer.append("../");

			buffer.append(absoluteParent.substring(i + 1));
			String buffered = buffer.toString();
			bufferPool.release(buffer);
			return buffered;
		} else
		{
			return null;
		}
	}

	private String path;
	private File file;
	private String canonical;
	private String prefix;
	private String lowerPrefix;
	private FilePath absoluteForm;
	private boolean absolute;
	private static StringBufferPool bufferPool = StringBufferPool.create(1);
	public static final FilePath CURRENT = new FilePath(".");

}
