/*
 * Keeps an insertion-ordered set of EventLog entries and notifies every registered
 * RegistryListener after each add or reset. resolve() records a log and returns it unchanged; a
 * duplicate leaves the set as it is but still triggers a notification.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public class ObjectRegistry implements Resolver {
    private Set entries = new LinkedHashSet();
    private DisposableSet disposables = new DisposableSet(RegistryListener.class);

    public EventLog resolve(EventLog eventLog) {
        entries.add(eventLog);
        refreshAll();
        return eventLog;
    }

    private void refreshAll() {
        RegistryListener[] listeners = (RegistryListener[]) disposables.toArray();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].registryChanged();
        }
    }

    public void reset() {
        entries.clear();
        refreshAll();
    }

    public void visit(RegistryListener item, Disposable disposable) {
        disposables.register(item, disposable);
    }

    public EventLog[] getAllItems() {
        return (EventLog[]) entries.toArray(new EventLog[entries.size()]);
    }
}
