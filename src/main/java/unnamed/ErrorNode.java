package unnamed;

/**
 * A problem that is an error.
 */
public class ErrorNode extends ErrorBase {
  public ErrorNode(String title) {
    super(title);
  }

  /**
   * Always true, so toHtml shows this title in bold.
   */
  public boolean isError() {
    return true;
  }
}
