package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

public interface ProjectRegistry
{
    /**
     * Throws CannotImportProjectException when the file cannot be imported as a project.
     */
    public NamedPathNode importProject(FilePath file)
            throws CannotImportProjectException;

    public void removeProject(NamedPathNode model);

    public NamedPathNode[] getProjects();

    public ProjectNode getCurrent();

    public void setCurrent(NamedPathNode model);

    public void clear();

    public boolean isMain(NamedPathNode node);

    /**
     * Ties a part of the project's window to the project: it is disposed when the project is.
     */
    public static void register(BuildProject project, Disposable part)
    {
        Disposer.register(project, part);
    }
}
