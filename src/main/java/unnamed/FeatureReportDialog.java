/*
 * Non-modal dialog that collects a feature description and an optional email, then sends them as
 * an issue report to the server URL from ReportServerConfig. The accept action starts disabled and
 * is switched on and off by a listener on the description text, so it is enabled only while the
 * description is not blank. Submitting runs the network send on a separate thread and returns to
 * the Swing event thread to reset the cursor and either show the error or close the dialog with a
 * thank-you message. The email is stored in user preferences after a successful send and prefilled
 * the next time the panel is built.
 */
package unnamed;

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

public class FeatureReportDialog extends SimpleDialog {
  private JTextArea descriptionArea;
  private JTextField emailField;

  public FeatureReportDialog() {
    super(ErrorReporter.getMainFrame(), false);
    init();
    setResizable(true);
    setDialogTitle("Suggest Feature");
  }

  @Override
  public String getDialogName() {
    return "FeatureReporter";
  }

  @Override
  public Action[] getActions() {
    return new Action[] { getAcceptAction(), getCancelAction() };
  }

  /**
   * Accept is relabelled and disabled here; the document listener added in createCenterPanel is
   * what later enables it.
   */
  @Override
  public void prepareActions() {
    super.prepareActions();
    getAcceptAction().putValue(Action.NAME, "Suggest");
    getAcceptAction().setEnabled(false);
  }

  @Override
  public void onCancel() {
    super.onCancel();
  }

  /**
   * The send runs off the event thread so the window stays responsive while the wait cursor is
   * shown. On failure the dialog stays open with the error message and the user can submit again;
   * on success it is closed before the confirmation appears.
   */
  @Override
  public void onSubmit() {
    getWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    new Thread(new Runnable() {
      public void run() {
        try {
          submitReport(FeatureReportDialog.this);
        } catch (final Exception e) {
          EdtUtils.runOnEdt(new Runnable() {
            public void run() {
              getWindow().setCursor(Cursor.getDefaultCursor());
              JOptionPane.showMessageDialog(getWindow(), e.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
          });
          return;
        }
        EdtUtils.runOnEdt(new Runnable() {
          public void run() {
            getWindow().setCursor(Cursor.getDefaultCursor());
            close(0);
            JOptionPane.showMessageDialog(getWindow(), "Thank you for your suggestion!", "Feature submitted", JOptionPane.INFORMATION_MESSAGE);
          }
        });
      }
    }).start();
  }

  /**
   * The summary line is derived from the description by ClassNames.toSummary. The email is saved
   * to preferences only after the login call returns without throwing, so a failed send leaves the
   * stored value unchanged.
   */
  private void sendReport() throws Exception {
    ReportServerConfig config = ReportServerConfig.getInstance();
    RemoteProjectClient client = new JiraFeatureReporter(config.getUrl());
    String description = descriptionArea.getText();
    String header = ClassNames.toSummary(description);
    client.login(new Credentials("<user>", "<password>"), new IssueReport(header, description, emailField.getText()));
    Preferences.userRoot().put("PME/reporterEmail", emailField.getText());
  }

  @Override
  public JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    int pad = 6;
    double p = pad;
    double c = -1;
    double f = -2.0;
    double s = 2.0;

    // One column padded on both sides. Rows use TableLayout's constants, where -1 means fill and
    // -2 means preferred size: rows 1, 3, 7 and 9 hold the labels and email field at preferred
    // height, row 5 gives the description area all spare space, and rows 4 and 8 are 2-pixel gaps.
    double size[][] = {{p, c, p}, {p, f, p, f, s, c, p, f, s, f, p}};
    panel.setLayout(new TableLayout(size));

    panel.add(new JLabel("Please describe what would you like to see in the next version of Insider. Thank you!"), "1,1");

    panel.add(new JLabel("Feature Description:"), "1,3");
    descriptionArea = new JTextArea(8, 50);
    panel.add(new JScrollPane(descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), "1,5");
    descriptionArea.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        updateSubmitEnabled();
      }

      public void removeUpdate(DocumentEvent e) {
        updateSubmitEnabled();
      }

      public void changedUpdate(DocumentEvent e) {
        updateSubmitEnabled();
      }

      // Re-evaluated on every insert, removal or attribute change, so clearing the text disables
      // Suggest again.
      private void updateSubmitEnabled() {
        String d = descriptionArea.getText();
        getAcceptAction().setEnabled(!ClassNames.isBlank(d));
      }
    });

    panel.add(new JLabel("Email (optional):"), "1,7");
    emailField = new JTextField(30);
    panel.add(emailField, "1,9");
    // Prefilled from the value stored after the last successful send, or empty if none was stored.
    emailField.setText(Preferences.userRoot().get("PME/reporterEmail", ""));

    return panel;
  }

  /**
   * Static bridge that lets the background thread in onSubmit reach the private sendReport.
   */
  public static void submitReport(FeatureReportDialog dialog) throws Exception {
    dialog.sendReport();
  }

  public static JTextArea getDescriptionArea(FeatureReportDialog dialog) {
    return dialog.descriptionArea;
  }

  public static Action getOkAction(FeatureReportDialog dialog) {
    return dialog.getAcceptAction();
  }
}
