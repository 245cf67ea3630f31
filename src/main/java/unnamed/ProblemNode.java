package unnamed;

/**
 * A problem that is a warning.
 */
public class ProblemNode extends ErrorBase {
  public ProblemNode(String title) {
    super(title);
  }

  /**
   * A warning, never an error.
   */
  public boolean isError() {
    return false;
  }
}
