/*
 * Defines a node with the fixed name buildnumber and nothing else added.
 */
package unnamed;

public class BuildNumberTask extends NamedNode
{
	public BuildNumberTask()
	{
		super("buildnumber");
	}
}
