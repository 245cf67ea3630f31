package unnamed;

/**
 * A model element other elements can depend on: a module, a library entry, a JDK or a path. Its
 * facade keeps the elements that depend on it.
 */
public interface Dependee extends KeymapContext {
  String getName();

  Facade getFacade();

  interface Facade {
    Dependee getOwner();

    /**
     * Elements that depend on this dependee are added and removed here.
     */
    void add(KeymapContext element);

    void remove(KeymapContext element);

    KeymapContext[] getElements();

    void updateAll();

    void propagateUpdate();
  }
}
