/*
 * Holds one IconPair; the default constructor wraps an IconPair built from null.
 */
package unnamed;

public class Holder
{
	private IconPair content;

	public Holder()
	{
		this(new IconPair(null));
	}

	public Holder(IconPair content)
	{
		this.content = content;
	}

	public IconPair getContent()
	{
		return content;
	}
}
