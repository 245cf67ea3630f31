package unnamed;

/**
 * Importer of the empty template: an empty project named after the new project, in its directory.
 */
public class DefaultImporter extends ProjectImporter.Impl {
  public DefaultImporter(EditorManager importer) {
    super(importer);
  }

  public Project3 doImport(ProjectWindow frame, ConfiguredSource source, ProjectSettings2 context) {
    return new Project4.Cached(null, source.getDescriptor(), source.getLabel(), context);
  }

  /**
   * An empty project has nothing to rebuild after import.
   */
  public Runnable createPostAction(ProjectWindow frame) {
    return NoOpRunnable.NO_OP;
  }
}
