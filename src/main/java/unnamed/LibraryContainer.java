/*
 * Holds LibraryClassPath entries that can be looked up by name, found or created, or created with
 * an AccessMode. It also resolves SourceFolderNode items, optionally for a given AccessMode, and
 * manages the LibraryEntry modules it contains. getRegistry returns a Registry, which combines
 * this container with Registrable.
 */
package unnamed;

public interface LibraryContainer extends XmlPersistable.Ordered {
  public interface Registry extends LibraryContainer, Registrable {};

  public LibraryClassPath findByName(String resources);

  public LibraryClassPath resolveNode(LibraryClassPath windowOrDevice);

  public LibraryClassPath findOrCreate(String seam);

  public LibraryClassPath createNamed(String title, AccessMode scope);

  public SourceFolderNode resolveItem(SourceFolderNode project);

  public SourceFolderNode resolveItemIn(SourceFolderNode project, AccessMode targetProject);

  public SourceFolderNode findItemFor(PathElement element);

  public LibraryEntry[] getModules();

  public KeymapContext getRootModel();

  public boolean containsModule(LibraryEntry module);

  public void removeModule(LibraryEntry module);

  public Registry getRegistry();
}
