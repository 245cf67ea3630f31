package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

public interface ProjectRegistry
{
    /**
     * Throws CannotImportProjectException when the file cannot be imported as a project.
     */
    public NamedPathNode importProject(FilePath file)
            throws CannotImportProjectException;

    public void addProject(NamedPathNode model);

    public NamedPathNode[] getProjects();

    public ProjectNode getCurrent();

    public void setCurrent(NamedPathNode model);

    public void clear();

    public boolean removeProject(NamedPathNode node);
}
