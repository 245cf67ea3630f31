/*
 * File browser action labelled "Open" that calls open on the given file browser.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fileBrowser.AbstractFileBrowser;

public class OpenDirectoryAction extends FileBrowserFrame {

  public OpenDirectoryAction() {
    super("Open", "Open directory");
  }

  @Override
  public void performAction(AbstractFileBrowser b) {
    b.open();
  }

}
