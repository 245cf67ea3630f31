package unnamed;

/**
 * Project model that also supplies a path context.
 */
public interface BuildConfigNode extends ProjectModel, PathContext
{
}
