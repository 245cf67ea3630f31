/*
 * Test ActionDispatcher constructed with a null second argument whose initEventQueue override has
 * an empty body.
 */
package unnamed;

public class ConfiguredNode extends ActionDispatcher
{
  public ConfiguredNode(AppContainer project, ActionRegistry registry)
  {
    super(project, null, registry);
  }

  @Override
  public void initEventQueue()
  {
  }
}
