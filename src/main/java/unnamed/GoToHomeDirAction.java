package unnamed;

import com.weldenex.build.layout.flyEditor.fileBrowser.AbstractFileBrowser;

import java.io.File;

/**
 * Opens the user's home folder in the file browser.
 */
public class GoToHomeDirAction extends FileBrowserFrame {
  public GoToHomeDirAction() {
    super("Go To Home Directory", "Go to home directory");
  }

  @Override
  public void onBrowserAvailable(FrameContext ctx, AbstractFileBrowser browser) {
    // The icon is set each time a browser is available to the action.
    ctx.setIcon("/general/user.png");
  }

  @Override
  public void performAction(AbstractFileBrowser browser) {
    // The folder comes from the JVM's user.home property.
    browser.open(new File(System.getProperty("user.home")));
  }
}
