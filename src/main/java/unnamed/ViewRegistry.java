/*
 * Lookup of objects by class, optionally recursive, plus one settable disposable view.
 */
package unnamed;

public interface ViewRegistry {
    Object[] findAll(Class aClass, boolean recursive);

    Object find(Class aClass, boolean recursive);

    void setView(Disposable view);

    Disposable getView();
}
