/*
 * Adapts a jar picker to a browse text field. The picker is built from a build project and a
 * destination component, and each picked jar path is passed straight on to the stored browser
 * response.
 */
package unnamed;

import com.weldenex.ui.components.treeModel.ModelTextFieldWithBrowse;
import com.weldenex.ui.components.TextFieldWithBrowse;

import javax.swing.JComponent;

public class BrowseResponseHandler extends TreePicker.Jar {

  public final TextFieldWithBrowse.BrowserResponse browserResponse;
  public final ModelTextFieldWithBrowse page;

  public BrowseResponseHandler(final ModelTextFieldWithBrowse page, BuildProject project, JComponent destination, TextFieldWithBrowse.BrowserResponse browserResponse) {
    super(project, destination);
    this.page = page;
    this.browserResponse = browserResponse;
  }

  @Override
  public void onJarPicked(String jarPath) {
    browserResponse.respond(jarPath);
  }
}
