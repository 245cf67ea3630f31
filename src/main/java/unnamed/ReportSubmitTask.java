/*
 * Worker started by the report dialog's Send action. It sends the selected errors in turn and
 * refreshes the error table after each one; any exception stops the loop, leaving the errors
 * already sent in place. Results go back to the event thread: on failure the cursor is reset and
 * an error is shown, with a Register choice when the message mentions a bad username or password;
 * on success the cursor is reset and the dialog closed.
 */
package unnamed;

import java.awt.Cursor;

import javax.swing.JOptionPane;

public class ReportSubmitTask implements Runnable {
    public final ExceptionReporterDialog.MyReportDialog dialog;

    public ReportSubmitTask(ExceptionReporterDialog.MyReportDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        try {
            for (int i = 0; i < ExceptionReporterDialog.MyReportDialog.getInfos(dialog).length; i++) {
                ExceptionReporterDialog.sendReportFor(dialog.getReporterDialog(), ExceptionReporterDialog.MyReportDialog.getInfos(dialog)[i].message);
                ExceptionReporterDialog.refreshTableFor(dialog.getReporterDialog());
            }
        } catch (final Exception e) {
            EdtUtils.runOnEdt(new Runnable() {
                public void run() {
                    dialog.getWindow().setCursor(Cursor.getDefaultCursor());

                    String message = e.getMessage();

                    if (message != null && message.indexOf("username or password") >= 0) {
                        if (JOptionPane.showOptionDialog(dialog.getWindow(), "Invalid username or password",
                                "Authentication Error", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null,
                                new String[] { "Register", "Cancel" }, "Register") == 0) { // open registration page
                            Browser.open(ReportServerConfig.getInstance().getUrl());
                        }
                    } else {
                        JOptionPane.showMessageDialog(dialog.getWindow(), e.getLocalizedMessage(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            });

            // Returning here keeps a failed run from closing the dialog, so the user can correct
            // the input and send again.
            return;
        }

        EdtUtils.runOnEdt(new Runnable() {
            public void run() {
                dialog.getWindow().setCursor(Cursor.getDefaultCursor());
                dialog.close(0);
            }
        });
    }
}
