package unnamed;

/**
 * Importer of the empty template: an empty project named after the new project, in its directory.
 */
public class DefaultImporter extends ProjectImporter.Impl {
  public DefaultImporter(EditorManager importer) {
    super(importer);
  }

  public BeeModel doImport(ProjectWindow frame, ConfiguredSource source, ImportSource context) {
    // Nothing is imported: the project takes the source's descriptor and label, with null as the
    // first argument.
    return new BeeModelImpl.Cached(null, source.getDescriptor(), source.getLabel(), context);
  }

  /**
   * An empty project has nothing to rebuild after import.
   */
  public Runnable createPostAction(ProjectWindow frame) {
    return NoOpRunnable.NO_OP;
  }
}
