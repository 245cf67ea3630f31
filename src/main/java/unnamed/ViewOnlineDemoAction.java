/*
 * An action that always shows as selected with a user icon and, when performed, opens a fixed demo
 * web page in the browser.
 */
package unnamed;

public class ViewOnlineDemoAction extends ActionBase.Default {

  public ViewOnlineDemoAction() {
    super("View Online Demo", 
            "Sample build project in 5 minutes");
  }

  @Override
  public void update(FrameContext ctx) {
    ctx.setSelected(true);
    ctx.setIcon("/general/user.png");
  }

  public void perform(FrameContext ctx) {
    Browser.open("http://vendor.example/files/quick-build.html");
  }
}
