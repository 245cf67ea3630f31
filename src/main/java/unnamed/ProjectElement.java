/*
 * Contract for an element with an id, labels, enabled and visible states, WorkbenchWindow
 * listeners and property-change support, reachable up to its AppContainer root; the vendor
 * constant is shared by implementers.
 */
package unnamed;

import java.beans.PropertyChangeSupport;

public interface ProjectElement {
    String VENDOR_NAME = "ACME";

    String getId();

    String getLabel();

    void setEnabledStates(boolean flag, boolean flag1);

    void setVisibleStates(boolean flag, boolean flag1);

    void addListener(WorkbenchWindow listener);

    void removeListener(WorkbenchWindow listener);

    boolean isActive();

    /** Demo mode: active until a purchased licence turns it off. */
    default boolean isDemoMode() {
        // Returns exactly what isActive returns unless an implementer overrides it.
        return isActive();
    }

    PropertyChangeSupport getPropertyChangeSupport();

    String getFullName();

    boolean isReadOnly();

    AppContainer getRoot();
}
