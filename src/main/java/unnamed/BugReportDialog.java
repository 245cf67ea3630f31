/*
 * Shows a non-modal, resizable dialog where the user describes a bug and can add an email, then
 * sends both as an issue report to the URL from ReportServerConfig. The Report action starts
 * disabled. A document listener on the description area enables it only while ClassNames.isEmpty
 * says the text is not empty. On submit, sending runs on a separate thread, and both success and
 * failure are handed back to the event thread, which restores the cursor and shows a message. The
 * email is stored in user preferences under one key after a send that did not throw, and it is
 * read back when the panel is built.
 */
package unnamed;

import com.weldenex.ui.components.MultilineLabel;

import info.clearthought.layout.TableLayout;

import java.awt.Cursor;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BugReportDialog extends SimpleDialog {

    private JTextArea descriptionArea;

    private JTextField emailField;

    public BugReportDialog() {
        super(ErrorReporter.getMainFrame(), false);
        init();
        setResizable(true);
        setDialogTitle("Report Bug");
    }

    @Override
    public String getDialogName() {
        return "BugReporter";
    }

    @Override
    public Action[] getActions() {
        return new Action[] {getAcceptAction(), getCancelAction()};
    }

    @Override
    public void prepareActions() {
        super.prepareActions();
        getAcceptAction().putValue(Action.NAME, "Report");
        // Stays disabled until the description has text; the document listener built in
        // createCenterPanel turns it on and off.
        getAcceptAction().setEnabled(false);
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onSubmit() {

        // The wait cursor is reset to the default in both the success branch and the error branch
        // below, each time on the event thread.
        getWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        (new Thread(new Runnable() {
            public void run() {
                try {
                    // Runs on this worker thread so that sending does not block the event thread;
                    // an exception ends the thread once the error dialog has been queued.
                    sendReport(BugReportDialog.this);
                } catch(final Exception e) {
                    // On failure the dialog stays open, so the user can press Report again. The
                    // text shown is the exception's localized message, which Java allows to be
                    // null.
                    EdtUtils.runOnEdt(new Runnable() {
                        public void run() {
                            getWindow().setCursor(Cursor.getDefaultCursor());
                            JOptionPane.showMessageDialog(getWindow(), e.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    });
                    // Returning here keeps the success block below from also running after a
                    // failure.
                    return;
                }

                EdtUtils.runOnEdt(new Runnable() {
                    public void run() {
                        getWindow().setCursor(Cursor.getDefaultCursor());
                        // The dialog is closed before the thank-you message is shown, and that
                        // message is still parented to getWindow().
                        close(0);
                        JOptionPane.showMessageDialog(getWindow(), "Thank you for your bug report!", "Bug submitted", JOptionPane.INFORMATION_MESSAGE);
                    }
                });
            }
        })).start();
    }


    /**
     * Builds an IssueReport from a summary made by ClassNames.toSummary, the full description text
     * and the email field text. It then passes the report, together with a Credentials object, to
     * the client's login call. Any exception propagates to the worker thread in onSubmit.
     */
    private void transmit() throws Exception {

        ReportServerConfig info = ReportServerConfig.getInstance();

        RemoteProjectClient trans = new JiraBugReporter(info.getUrl());

        final String description = this.descriptionArea.getText();

        String encodedDescroption = ClassNames.toSummary(description);

        IssueReport bug = new IssueReport(encodedDescroption, description, this.emailField.getText());

        final Credentials remoteTransportCredentials = new Credentials("<username>", "<password>");

        trans.login(remoteTransportCredentials, bug);

        // Reached only when login returned without throwing; createCenterPanel reads the same key
        // to prefill the email field.
        Preferences.userRoot().put("PME/reporterEmail", this.emailField.getText());

    }

    /**
     * Builds a one-column TableLayout where only the description area sits in a FILL row, so it
     * alone grows with the resizable dialog while the labels and email field keep their preferred
     * heights.
     */
    @Override
    public JComponent createCenterPanel() {

        JPanel panel = new JPanel();

        final int GAP = 6;
        final int GAP2 = 2;

        double[] cols = {GAP, TableLayout.FILL, GAP};
        // Rows alternate between gaps and content: index 1 is the intro label, 3 the Description
        // label, 5 the scroll pane (FILL), 7 the hint and 9 the email field. A constraint such as
        // "1,5" means column 1, row 5 of these arrays.
        double[] rows = {GAP, TableLayout.PREFERRED, GAP, TableLayout.PREFERRED, GAP2, TableLayout.FILL, GAP, TableLayout.PREFERRED, GAP2, TableLayout.PREFERRED, GAP};

        panel.setLayout(new TableLayout(cols, rows));


        panel.add(new JLabel("Fill in a description of a bug and how it can be reproduced. Thank you!"), "1,1");

        panel.add(new JLabel("Description:"), "1,3");

        this.descriptionArea = new JTextArea(8, 50);

        JScrollPane scroll = new JScrollPane(descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        panel.add(scroll, "1,5");

        // Every insert, remove or attribute change checks the description again and enables the
        // Report action only while the text is not empty.
        this.descriptionArea.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                updateState();
            }

            public void removeUpdate(DocumentEvent e) {
                updateState();
            }

            public void changedUpdate(DocumentEvent e) {
                updateState();
            }
            private void updateState() {
                String desc = getDescriptionArea(BugReportDialog.this).getText();
                getOkAction(BugReportDialog.this).setEnabled(!ClassNames.isEmpty(desc));
            }
        });

        String hint = "Please provide your email if you would like to be informed when the issue has been resolved\n"
                + "or if you would like to be contacted to help resolve the issue (optional):";

        panel.add(new MultilineLabel(hint), "1,7");

        this.emailField = new JTextField(30);
        panel.add(this.emailField, "1,9");

        // Prefills the field with the last email saved by transmit, or leaves it empty when none
        // has been stored.
        this.emailField.setText(Preferences.userRoot().get("PME/reporterEmail", ""));

        return panel;
    }

    /**
     * Static bridge that the anonymous worker thread in onSubmit calls to reach the private
     * transmit.
     */
    public static void sendReport(BugReportDialog dialog) throws Exception {
        dialog.transmit();
    }

    /**
     * Static accessors that the description listener uses to read the text area and the accept
     * action of a given dialog.
     */
    public static JTextArea getDescriptionArea(BugReportDialog v) {
        return v.descriptionArea;
    }

    public static Action getOkAction(BugReportDialog v) {
        return v.getAcceptAction();
    }
}
