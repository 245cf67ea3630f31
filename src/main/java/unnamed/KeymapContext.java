package unnamed;

import java.util.List;

/**
 * The key constants are shared names under which a context is marked processed or implicit.
 */
public interface KeymapContext extends BuildElement, ObjectList
{
    static public final String PROCESSED_KEY = "processed";

    static public final String IMPLICIT_KEY = "implicit";

    public void activate();

    public boolean updateFloating(boolean floating);

    public void setVisible(boolean visible, ModelScope model);

    public void setVisible(boolean visible, ModelScope scope,
            boolean dropStub);

    public boolean isVisible();

    public boolean canSave(boolean forSave, ModelScope scope);

    public boolean isVisibleIn(ModelScope model);

    public ModuleOwner getOwner(boolean replace);

    public void markSaved(boolean alreadySaved);

    public boolean isProcessed();

    public List getElements(Class class1);

    public boolean hasDependee(Dependee dep);

    public void addDependee(Dependee dep);

    public void addDependee(Dependee dep, int cached);

    public void removeDependee(Dependee dep);

    public void clearDependees();
}
