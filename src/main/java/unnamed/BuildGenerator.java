/*
 * Generates a default Ant build for a build project inside a scheduled write action, showing a
 * progress window meanwhile and reporting a save failure in an error dialog.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;

public class BuildGenerator {

  private DispatchContext project = null;
  private Project uiHost;
  private AppContainer context;

  public BuildGenerator(final DispatchContext project, final Project uiHost, final AppContainer context) {
    this.project = project;
    this.uiHost = uiHost;
    this.context = context;
  }

  public void generate(final BuildProject project) {
    final ProjectWindow window = uiHost.createProgressWindow("Generating Build");
    new WriteAction(project) {
      public void run() {
        try {
          window.show();
          AntScriptBuilder.buildDefaultProject(project);
        } catch (CannotSaveException e) {
          MessageDialogs.showError(context, "Cannnot Generate Build", e.getMessage());
        } finally {
          // Hides the progress window whether generation succeeded or failed.
          window.hide();
        }
      }
    }.schedule();
  }

  public static AppContainer getContext(BuildGenerator buildGenerator) {
    return buildGenerator.context;
  }
}
