package unnamed;

/**
 * A form field bound to a model value. DocumentUpdater writes every binding after an edit and
 * reads them all back after the model changed.
 */
public interface ModelBinding {
    /**
     * Shows the model's current value.
     */
    void read();

    /**
     * Stores the shown value into the model; false when it could not be stored.
     */
    boolean write();

    /**
     * A binding that can also drop the edits not yet written.
     */
    interface WithRollback extends ModelBinding {
        void rollback();
    }
}
