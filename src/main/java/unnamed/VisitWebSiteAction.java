package unnamed;

public class VisitWebSiteAction extends ActionBase.Default {
  public VisitWebSiteAction() { super("Visit Web Site"); }

  @Override
  public void execute(FrameContext ctx) { ctx.setVisible(true); }

  /**
   * Opens the vendor web site in the system browser.
   */
  public void openWebSite(FrameContext context) {
    Browser.openUrl("http://vendor.example");
  }

}
