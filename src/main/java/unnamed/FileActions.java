/*
 * Registers four project import and creation sources with SourceRegistry when the class is first
 * loaded, then enables the registry. The static accessors only delegate to SourceRegistry, and the
 * private constructor keeps the class from being instantiated.
 */
package unnamed;

public class FileActions extends SourceRegistry {
  static {
    // Each entry gives a key, a handler class, a second class, and the action id of the menu entry
    // it belongs to.
    register(
      IdeaImporter.sourceKey,
      IdeaImporter.class, UnresolvedGlobalsHandler.class,
      "Menu.Files.ImportIdeaProjectAction");
    register(
      EclipseImporter.ECLIPSE_SOURCE_KEY,
      EclipseImporter.class, EclipseImporter.class,
      "Internal::Menu.Files.ImportEclipseWorkspaceAction");
    register(
      NetBeansImportAction.NETBEANS_KEY,
      NetBeansImportAction.class, NetBeansGlobalsChecker.class,
      "Menu.Files.ImportNetBeansProjectAction");
    // The empty template is the only entry registered with null as its second class.
    register(
      EmptyTemplate.EMPTY_KEY,
      EmptyTemplate.class, null,
      "Menu.Files.NewEmptyProjectAction");
    // Resolves to FileActions.enable and runs once, after all four registrations, during class
    // initialization.
    enable();
  }

  public static SourceHandler[] getPrimaryEntries() {
    return SourceRegistry.getPrimaryEntries();
  }

  public static SourceHandler[] getSecondaryEntries() {
    return SourceRegistry.getSecondaryEntries();
  }

  public static String[] getNames() {
    return SourceRegistry.getNames();
  }

  private FileActions() { }

  public static void enable() {
    SourceRegistry.enable();
  }
}
