/*
 * Action carrying the separator marker string; both its presentation update and perform do
 * nothing.
 */
package unnamed;

public class SeparatorAction implements ActionBase {
  public static final String SEPARATOR = "-----";

  public void updatePresentation(FrameContext frameContext) {

  }

  public void perform(FrameContext frameContext) {

  }
}
