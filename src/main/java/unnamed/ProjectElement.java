package unnamed;

import java.beans.PropertyChangeSupport;

/**
 * Common contract for elements in the project model.
 */
public interface ProjectElement {
    /**
     * Vendor name shared by everything that implements this interface.
     */
    String VENDOR_NAME = "ACME";

    String getId();

    String getLabel();

    void setEnabledStates(boolean flag, boolean flag1);

    void setVisibleStates(boolean flag, boolean flag1);

    void addListener(ElementListener listener);

    void removeListener(ElementListener listener);

    boolean isActive();

    PropertyChangeSupport getPropertyChangeSupport();

    String getFullName();

    boolean isReadOnly();

    Project2 getRoot();
}
