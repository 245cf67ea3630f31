package unnamed;

/**
 * Project model that also supplies a path context.
 */
public interface BuildConfigNode extends ProjectModel, PathContext, FileItem
{
  /** The files and folders packed into the jar as they are. */
  java.util.List getProperties();
}
