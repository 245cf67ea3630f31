package unnamed;

/**
 * Task named "buildnumber" with no attributes or nested elements.
 */
public class BuildNumberTask extends AntTask
{
	public BuildNumberTask()
	{
		super("buildnumber");
	}
}
