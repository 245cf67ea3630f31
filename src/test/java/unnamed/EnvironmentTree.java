package unnamed;

/**
 * The action manager of a test environment.
 */
public class EnvironmentTree extends ActionManagerImpl {
  public EnvironmentTree(Project2 environment) {
    super(environment);
  }
}
