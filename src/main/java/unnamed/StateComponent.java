package unnamed;

/**
 * A component whose state is saved to its own settings file, named after getComponentName; a
 * component without a saved file gets its default state.
 */
public interface StateComponent extends Stateful {
  /**
   * Also names the component's settings file, so renaming it loses the saved state.
   */
  String getComponentName();

  void loadDefaultState();
}
