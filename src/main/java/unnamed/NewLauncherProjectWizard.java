/*
 * Creation action for a launcher or installer project made from jars that are already built. It
 * sets its presentation from fixed title, description and icon constants, reuses them in its
 * BuildProfile, and creates the project by importing the source through an EmptyTemplate for the
 * container.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

public class NewLauncherProjectWizard extends ProjectCreateAction
{
  private static final String TITLE = "New Launcher/Installer Project";
  private static final String DESCRIPTION = "You already have built jars, use BuildDesk to do the rest";
  private final static String ICON_PATH = "/build/newEmpty.png";

  public NewLauncherProjectWizard(OwnerWindow ownerWindow, ProjectOpener opener, unnamed.Project virtualProject)
  {
    super(ownerWindow, opener, virtualProject);
    setPresentation(TITLE, DESCRIPTION, ICON_PATH, true);
  }

  public BuildProfile getCreationParams(AppContainer project)
  {
    return new BuildProfile("n/a", TITLE, DESCRIPTION, null, null, ICON_PATH, -1, null, false, null, false);
  }

  public BeeModel createProjectImpl(final ProjectWindow window, final AppContainer project, final ConfiguredSource source) throws CannotImportProjectException
  {
    return new EmptyTemplate(project).importProject(source, window);
  }
}
