/*
 * Action that is always visible and, when performed, opens the vendor's web site in a browser.
 */
package unnamed;

public class VisitWebSiteAction extends ActionBase.Default {
  public VisitWebSiteAction() { super("Visit Web Site"); }

  @Override
  public void update(FrameContext ctx) { ctx.setVisible(true); }

  public void perform(FrameContext context) {
    Browser.open("http://vendor.example");
  }

}
