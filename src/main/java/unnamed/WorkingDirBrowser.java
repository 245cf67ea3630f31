/*
 * Working-directory picker that forwards the picked folder to the browser response given at
 * construction. The owning text field is only kept as a public field.
 */
package unnamed;

import com.weldenex.ui.components.treeModel.ModelTextFieldWithBrowse;
import com.weldenex.ui.components.TextFieldWithBrowse;

import javax.swing.JComponent;

public class WorkingDirBrowser extends TreePicker.WorkingDir {
  public final TextFieldWithBrowse.BrowserResponse browserResponse;
  public final ModelTextFieldWithBrowse owner;

  public WorkingDirBrowser(ModelTextFieldWithBrowse owner, BuildProject project, JComponent component, TextFieldWithBrowse.BrowserResponse response) {
    super(project, component);
    this.owner = owner;
    this.browserResponse = response;
  }

  @Override
  public void onDirectoryPicked(String folder) {
    this.browserResponse.respond(folder);
  }


}
