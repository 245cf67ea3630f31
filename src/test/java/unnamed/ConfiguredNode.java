package unnamed;

public class ConfiguredNode extends ActionDispatcher
{
  public ConfiguredNode(Project2 project, ActionRegistry registry)
  {
    super(project, null, registry);
  }

  @Override
  public void initEventQueue()
  {
  }
}
