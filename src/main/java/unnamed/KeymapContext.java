package unnamed;

import java.util.List;

/**
 * The key constants are shared names under which a context is marked processed or implicit.
 */
public interface KeymapContext extends BuildElement, ObjectList
{
    static public final String PROCESSED_KEY = "processed";

    static public final String IMPLICIT_KEY = "implicit";

    public void detachAll();

    public boolean isFree(boolean floating);

    public void applyDirection(boolean visible, ModelScope model);

    public void applyDirectionAndMark(boolean visible, ModelScope scope,
            boolean dropStub);

    public boolean isUnsettled();

    public boolean hasPendingDependency(boolean forSave, ModelScope scope);

    public boolean isDone(ModelScope model);

    public Project3 getProject(boolean replace);

    public void setProcessed(boolean alreadySaved);

    public boolean isProcessed();

    public List getDependenciesOfType(Class class1);

    public boolean hasDependency(Dependee dep);

    public void addDependency(Dependee dep);

    public void insertDependency(Dependee dep, int cached);

    public void removeDependency(Dependee dep);

    public void removeAllDependencies();
}
