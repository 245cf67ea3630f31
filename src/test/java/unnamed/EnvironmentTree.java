package unnamed;

/**
 * The action manager of a test environment.
 */
public class EnvironmentTree extends ActionManagerImpl {
  /**
   * Adds nothing to ActionManagerImpl beyond taking the test environment.
   */
  public EnvironmentTree(AppContainer environment) {
    super(environment);
  }
}
