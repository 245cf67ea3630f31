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

    /**
     * Excluded from the scope, by itself or, outgoing, through an excluded parent: a pending
     * dependency in the scope.
     */
    default boolean isExcluded(boolean outgoing, ModelScope scope) {
        return hasPendingDependency(outgoing, scope);
    }

    public boolean isDone(ModelScope model);

    /** Everything the element holds is excluded from the scope. */
    default boolean isExcludedFrom(ModelScope scope) {
        return isDone(scope);
    }

    public BeeModel getProject(boolean replace);

    public BeeModel resolveProject(boolean shouldExist);

    public void setProcessed(boolean alreadySaved);

    public boolean isProcessed();

    public List getDependenciesOfType(Class class1);

    public boolean hasDependency(Dependee dep);

    public void addDependency(Dependee dep);

    public void insertDependency(Dependee dep, int cached);

    public void removeDependency(Dependee dep);

    public void removeAllDependencies();

    /** Marks a context reached by the bee trees' include or exclude, for the rest of that change. */
    static public final String INITIALIZED_KEY = "initialized";

    default boolean isInitialized() {
        return is(INITIALIZED_KEY);
    }

    default void initialize() {
        set(INITIALIZED_KEY);
    }
}
