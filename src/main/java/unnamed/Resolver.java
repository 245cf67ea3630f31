/*
 * Resolves EventLog items, returns all items as an array, visits with a listener and a Disposable,
 * and resets.
 */
package unnamed;

public interface Resolver {
    EventLog resolve(EventLog item);

    void visit(RegistryListener visitor, Disposable condition);

    EventLog[] getAllItems();

    void reset();
}
