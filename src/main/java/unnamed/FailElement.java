/*
 * Builds an Ant fail element whose message attribute holds the given text.
 */
package unnamed;

public class FailElement extends AntElement
{
	public FailElement(String message)
	{
		super("fail");
		putAttribute("message", message);
	}

}
