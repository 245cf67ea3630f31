/*
 * Keeps the reporter dialog's table model in step with the error collector: on each add or clear
 * notification it reloads the collector's full list into the model on the event thread, where
 * setErrors merges only records it has not seen.
 */
package unnamed;

public class TableRefreshListener implements ErrorListener {
    public final ExceptionReporterDialog.MyTableModel model;
    public final ExceptionReporterDialog dialog;

    public TableRefreshListener(ExceptionReporterDialog dialog, ExceptionReporterDialog.MyTableModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    public void onErrorAdded() {
        EdtUtils.runOnEdt(new Runnable() {
            public void run() {
                model.setErrors(ExceptionReporterDialog.getReporter(dialog).getErrors());
            }
        });
    }

    public void onErrorCleared() {
        EdtUtils.runOnEdt(new Runnable() {
            public void run() {
                model.setErrors(ExceptionReporterDialog.getReporter(dialog).getErrors());
            }
        });
    }
}
