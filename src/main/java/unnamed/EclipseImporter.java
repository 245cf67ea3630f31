/*
 * Registers a project source for importing a workspace: it gives the base class the source name,
 * version, icons and a holder, and offers a build profile with the import title and description.
 */
package unnamed;

public class EclipseImporter extends ProjectSource implements ExternalProjectSource {

  public static final SourceKey ECLIPSE_SOURCE_KEY = new SourceKey("Eclipse", "3.1");

  public static final String IMPORT_TITLE = "Import Eclipse Workspace";
  public static final String IMPORT_DESCRIPTION = "Grab all projects and their dependencies right from Eclipse workspace";

  public EclipseImporter(AppContainer root) {
    super(root, "Eclipse", "3.1", "/build/eclipseIconSmall.png", "/build/importFromEclipse.png", new Holder());
  }

  public BuildProfile getBuildProfile() {
    return new BuildProfile("Eclipse", IMPORT_TITLE, IMPORT_DESCRIPTION, "Pick &Eclipse Workspace from", null,
        "/build/importFromEclipse.png", 1, null, false, null, true);
  }

  /**
   * Both this and getImporterClass hand back types, not instances.
   */
  @Override
  public Class getConfigClass() {
    return DefaultConfig.class;
  }

  @Override
  public Class getImporterClass() {
    return EclipseWorkspaceImporter.class;
  }

  @Override
  public Runnable getReloadTask() {
    return new Runnable() {
      public void run() {
      }
    };
  }

}
