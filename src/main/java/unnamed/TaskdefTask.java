/*
 * Builds an Ant taskdef element naming a task and its class; setRefid and setLocation each add a
 * ClasspathElement child that carries the given value under that attribute name.
 */
package unnamed;

public class TaskdefTask extends NamedNode
{

	public TaskdefTask(String name, String classname)
	{
		this();
		assert name != null;
		assert classname != null;
		putAttribute("name", name);
		putAttribute("classname", classname);
	}

	public TaskdefTask()
	{
		super("taskdef");
	}

	public void setRefid(String referenceId)
	{
		addChild(new ClasspathElement("refid", referenceId));
	}

	public void setLocation(String location)
	{
		addChild(new ClasspathElement("location", location));
	}

}
