package unnamed;

public class ConfiguredNode extends ProjectComponent
{
  public ConfiguredNode(BuildProjectModel project, ActionRegistry registry)
  {
    super(project, null, registry);
  }

  @Override
  public void initEventQueue()
  {
  }
}
