/*
 * Shows a non-modal dialog that lists collected application errors, grouped by category, and lets
 * the user report one error or all of them through a second dialog. createCenterPanel builds the
 * table over a model filled from the collector and registers a refresh listener, which onCancel
 * removes again. Selecting a row runs updateButtons, which marks the error dismissed, fills the
 * details area and enables Report, Report All or Open In Browser depending on the error's visible
 * flag. Sending runs on a worker thread in ReportSubmitTask, which calls back through the static
 * accessors to send each error and refresh the table.
 */
package unnamed;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ExceptionReporterDialog extends SimpleDialog {
    private static final LogFactory log = LogFactory.getLogger("#com.weldenex.log.reporter.ExceptionReporterDialog");

    /**
     * Source of the listed errors; it is also the target of clear() and of listener registration.
     */
    private ErrorCollector reporter;
    private JTextArea detailsArea;
    /**
     * Assigned only in createCenterPanel, hence the null check in onCancel.
     */
    private ErrorListener errorListener;
    /**
     * These three widgets are created by MyReportDialog.createCenterPanel and read by sendReport,
     * so they always belong to the most recently built report dialog or to whatever the static
     * setters put in.
     */
    private JTextArea descriptionArea;
    private JTextField emailField;
    private JPasswordField passwordField;
    private Action shutdownAction;
    private Action reportAllAction;
    private Action openBrowserAction;
    private JTable errorTable;
    private Action clearAction;
    private ProjectElement dialogState;

    public ExceptionReporterDialog(ErrorCollector reporter) {
        super(ErrorReporter.getMainFrame(), false);
        this.reporter = reporter;
        init();
        setResizable(true);
        setDialogTitle("Application Errors");
    }

    public String getDialogName() {
        return "ExceptionReporter";
    }

    /**
     * Returns the action fields set by prepareActions, so they are null until it has run.
     */
    public Action[] getActions() {
        return new Action[]{ getAcceptAction(), reportAllAction, openBrowserAction, clearAction, getCancelAction(), shutdownAction };
    }

    /**
     * Renames the inherited accept and cancel actions and creates the extra actions; Report,
     * Report All and Open In Browser start disabled until updateButtons sees a selected row.
     */
    public void prepareActions() {
        super.prepareActions();

        getAcceptAction().putValue(Action.NAME, "Report");
        getAcceptAction().setEnabled(false);

        getCancelAction().putValue(Action.NAME, "Close");

        shutdownAction = new AbstractAction("Shutdown") {
            public void actionPerformed(ActionEvent e) {
                // Closes through onCancel first so the collector listener is detached, then ends
                // the process with status 1.
                onCancel();
                System.exit(1);
            }
        };

        reportAllAction = new AbstractAction("Report All") {
            public void actionPerformed(ActionEvent e) {
                reportAll();
            }
        };
        reportAllAction.setEnabled(false);

        openBrowserAction = new AbstractAction("Open In Browser") {
            public void actionPerformed(ActionEvent e) {
                int row = errorTable.getSelectedRow();

                // Acts only on a selected row whose error is visible; that error's source is
                // handed to Browser.open.
                if (row >= 0) {
                    MessageInfo messageInfo = (MessageInfo) errorTable.getModel().getValueAt(row, 0);

                    if (messageInfo.message.isVisible()) {
                        Browser.open(messageInfo.message.getSource());
                    }
                }
            }
        };
        openBrowserAction.setEnabled(false);

        clearAction = new AbstractAction("Clear and Close") {
            public void actionPerformed(ActionEvent e) {
                // Empties the collector, then closes the dialog the same way Close does.
                reporter.clear();
                onCancel();
            }
        };
    }

    /**
     * Detaches the refresh listener so a closed dialog stops receiving collector events.
     */
    public void onCancel() {
        super.onCancel();

        if (errorListener != null) {
            reporter.removeListener(errorListener);
        }
    }

    /**
     * Report button: opens the report dialog for the single selected row and does nothing when no
     * row is selected.
     */
    public void onSubmit() {
        int row = errorTable.getSelectedRow();

        if (row >= 0) {
            MessageInfo messageInfo = (MessageInfo) errorTable.getModel().getValueAt(row, 0);

            openReportDialog(new MessageInfo[] { messageInfo });
        }
    }

    /**
     * Reports every row in the model's insertion order, not just the selected one; each row
     * carries only the first record of its category.
     */
    private void reportAll() {
        openReportDialog(((MyTableModel) errorTable.getModel()).getMessageInfos());
    }

    /**
     * Called from the worker thread after each sent error; the work runs on the event thread, and
     * the repaint picks up the changed visible state in the renderer's colors.
     */
    private void refreshTable() {
        EdtUtils.runOnEdt(new Runnable() {
            public void run() {
                updateButtons();
                errorTable.repaint(); // update colors
            }
        });
    }

    private void openReportDialog(MessageInfo[] infos) {
        new MyReportDialog(infos).showModal();
    }

    /**
     * Runs on the report worker thread. It reads the report form, passes the id returned by login
     * (credentials plus an issue built from the error and description) to callService, and stores
     * that result as the error's source, which Open In Browser later opens. The local reporter
     * shadows the collector field. Any failure propagates to ReportSubmitTask before the email is
     * saved.
     */
    private void sendReport(ErrorRecord error) throws Exception {
        ReportServerConfig cfg = ReportServerConfig.getInstance();
        JiraExceptionReporter reporter = new JiraExceptionReporter(cfg.getUrl());
        String description = descriptionArea.getText();
        String authEmail = emailField.getText();
        String authPassword = new String(passwordField.getPassword());

        error.setSource(reporter.callService(reporter.login(new Credentials(authEmail, authPassword),
                new IssueReport(error, description, authEmail)).getId()));

        // remember the email for the next report; the password is not kept
        Preferences root = Preferences.userRoot();

        root.put("PME/reporterEmail", authEmail);
        root.remove("PME/reporterPassword");
    }

    /**
     * Builds a one-column TableLayout with 6-pixel margins and 4-pixel gaps. A cell string such as
     * "1,3" means column 1 and row 3 of these arrays: the label sits at row 1, the table at
     * PREFERRED row 3, the details at FILL row 5 (the only row that grows), and the checkbox at
     * row 7.
     */
    public JComponent createCenterPanel() {
        JPanel panel = new JPanel();
        int marg = 6;
        double[] cols = new double[] {marg, TableLayout.FILL, marg};
        double[] rows = new double[] {marg, TableLayout.PREFERRED, 4.0d,
                                      TableLayout.PREFERRED, marg,
                                      TableLayout.FILL, 4.0d, TableLayout.PREFERRED, marg};

        panel.setLayout(new TableLayout(cols, rows));
        panel.add(new JLabel("Please select and report to developers. Thank you!"), "1,1");
        errorTable = new JTable();
        // The model is filled from the current errors first; the listener then keeps it in step
        // with later additions and clears.
        MyTableModel tableModel = new MyTableModel(errorTable, reporter.getErrors());
        errorListener = new TableRefreshListener(this, tableModel);

        reporter.addListener(errorListener);
        errorTable.setModel(tableModel);
        // One renderer serves every cell, because the model has a single column of MessageInfo
        // values.
        errorTable.setDefaultRenderer(Object.class, new MyTableCellRenderer());
        errorTable.setTableHeader(null);
        errorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        errorTable.setPreferredScrollableViewportSize(new Dimension(200, 200));
        errorTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired while a selection is still changing and
                // updates once it settles.
                if (!e.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        });

        JScrollPane tableScrolled = new JScrollPane(errorTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        tableScrolled.getViewport().setBackground(Color.white);
        panel.add(tableScrolled, "1,3");
        detailsArea = new JTextArea(15, 80);
        detailsArea.setEditable(false);
        detailsArea.setBackground(panel.getBackground());
        panel.add(new JScrollPane(detailsArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
            "1,5");

        // The checkbox starts from the stored preference and writes each toggle straight back.
        final JCheckBox doNotPopup = new JCheckBox("Do not popup this window next time internal error occurs",
                Preferences.userRoot().getBoolean("PME/doNotPopupErrorReporter", false));

        doNotPopup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Preferences.userRoot().putBoolean("PME/doNotPopupErrorReporter", doNotPopup.isSelected());
            }
        });
        panel.add(doNotPopup, "1,7");

        return panel;
    }

    /**
     * Drives all button states from the selected row. A visible error disables Report and Report
     * All and, where the desktop can browse, enables Open In Browser; a non-visible error does the
     * opposite. Selecting also marks the error dismissed, which the renderer shows by dropping the
     * bold font.
     */
    private void updateButtons() {
        int row = errorTable.getSelectedRow();

        if (row >= 0) {
            MessageInfo messageInfo = (MessageInfo) ((MyTableModel) errorTable.getModel()).getValueAt(row, 0);
            boolean visible = messageInfo.message.isVisible();

            if (!visible) {
                getAcceptAction().setEnabled(true);
                reportAllAction.setEnabled(true);
            } else {
                getAcceptAction().setEnabled(false);
                reportAllAction.setEnabled(false);
            }
            // Open In Browser stays in its previous state on platforms without Desktop browse
            // support.
            if (java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
                openBrowserAction.setEnabled(visible);
            }

            messageInfo.message.setDismissed(true);
            // The details area shows the record's title, while the row shows its message.
            detailsArea.setText(messageInfo.message.getTitle());
            errorTable.repaint();

            EdtUtils.runOnEdt(new Runnable() {
                public void run() {
                    // Scrolls the details back to the top-left corner after the new text is set.
                    detailsArea.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
                }
            });
        } else {
            // With no selection, every selection-dependent action is disabled and the details are
            // cleared.
            reportAllAction.setEnabled(false);
            openBrowserAction.setEnabled(false);
            getAcceptAction().setEnabled(false);
            detailsArea.setText("");
        }
    }

    /**
     * A single JLabel reused as a stamp for every cell: setDefaults resets its colors, font and
     * border on each call, and the error-specific styling is applied on top.
     */
    private static class MyTableCellRenderer extends JLabel implements javax.swing.table.TableCellRenderer {
        public static javax.swing.border.Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        private Color unselectedForeground; // null if inherits from parent
        private Color unselectedBackground;
        private MessageInfo messageInfo;

        public MyTableCellRenderer() {
            setOpaque(true);
            setBorder(noFocusBorder);
        }

        /**
         * These overrides remember the color as the unselected default; setDefaults calls super
         * directly so that per-cell colors do not overwrite it.
         */
        public void setForeground(Color c) {
            super.setForeground(c);
            unselectedForeground = c;
        }

        public void setBackground(Color c) {
            super.setBackground(c);
            unselectedBackground = c;
        }

        /**
         * Resets the remembered colors to null after a look-and-feel change so the table's colors
         * are used again.
         */
        public void updateUI() {
            super.updateUI();
            setForeground(null);
            setBackground(null);
        }

        /**
         * Builds the cell text and style. A count of 3 gives "[3] message", while a count of 1
         * shows the bare message; undismissed errors are bold, and visible ones are drawn light
         * gray, which paint also strikes through.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            String message;

            setDefaults(isSelected, table, hasFocus, row, column);
            messageInfo = (MessageInfo) value;

            if (messageInfo.count == 1) {
                message = messageInfo.message.getMessage();
            } else {
                message = "[" + messageInfo.count + "] " + messageInfo.message.getMessage();
            }

            setText(message);

            if (messageInfo.message.isDismissed()) {
                setFont(table.getFont());
            } else {
                setFont(table.getFont().deriveFont(Font.BOLD));
            }

            if (messageInfo.message.isVisible()) {
                setForeground(Color.lightGray);
            } else {
                setForeground(Color.black);
            }

            return this;
        }

        /**
         * Chooses selection or unselected colors and restores the table font. For a focused cell
         * it takes the selected-focus border from UIManager and falls back to the plain focus
         * border when none is defined.
         */
        private void setDefaults(boolean isSelected, JTable table, boolean hasFocus, int row, int column) {
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
                super.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
            }

            setFont(table.getFont());

            if (hasFocus) {
                Border border = null;

                if (isSelected) {
                    border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
                }

                if (border == null) {
                    border = UIManager.getBorder("Table.focusCellHighlightBorder");
                }

                setBorder(border);

                // Focus colors apply only to editable cells, and each one is applied only if
                // UIManager defines it.
                if (!isSelected && table.isCellEditable(row, column)) {
                    Color color;

                    color = UIManager.getColor("Table.focusCellForeground");
                    if (color != null) {
                        super.setForeground(color);
                    }

                    color = UIManager.getColor("Table.focusCellBackground");
                    if (color != null) {
                        super.setBackground(color);
                    }
                }
            } else {
                setBorder(noFocusBorder);
            }
        }

        // overridden to render a strike-through over grayed-out items
        public void paint(Graphics g) {
            super.paint(g);

            if (messageInfo != null && messageInfo.message.isVisible()) {
                Graphics2D g2 = (Graphics2D) g;
                Dimension size = getSize();

                g2.setFont(getFont());

                // The line spans only the text width, measured with the cell font, at half the
                // cell height.
                int width = g2.getFontMetrics().stringWidth(getText());

                g2.setColor(Color.black);
                g2.drawLine(0, size.height / 2, width, size.height / 2);
            }
        }

        /**
         * Reports itself as non-opaque when its background equals that of the opaque table two
         * parents up, so the table's own background shows through.
         */
        public boolean isOpaque() {
            Color back = getBackground();
            Component p = getParent();

            if (p != null) {
                p = p.getParent();
            }

            // p should now be the JTable.
            boolean colorMatch = (back != null) && (p != null) &&
                back.equals(p.getBackground()) &&
                p.isOpaque();

            return !colorMatch && super.isOpaque();
        }

        // the renderer is only used as a stamp, so layout and repaint requests are ignored
        public void invalidate() {
        }

        public void validate() {
        }

        public void revalidate() {
        }

        public void repaint(long tm, int x, int y, int width, int height) {
        }

        public void repaint(Rectangle r) {
        }

        public void repaint() {
        }

        /**
         * Only the "text" property change is passed on; every other change, including the boolean
         * variant below, is dropped.
         */
        public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
            // Strings get interned...
            if (propertyName == "text") {
                super.firePropertyChange(propertyName, oldValue, newValue);
            }
        }

        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        }

        /**
         * Sets the text for the cell being rendered; a <code>null</code> value gives an empty string.
         */
        public void setValue(Object value) {
            setText((value == null) ? "" : value.toString());
        }

        /**
         * A subclass of DefaultTableCellRenderer that implements UIResource.
         */
        public static class UIResource extends DefaultTableCellRenderer implements javax.swing.plaf.UIResource {
        }
    }

    /**
     * Groups errors by category, with one row per category holding the first record seen and a
     * count of distinct records. msgs keeps every record already counted, so repeated calls with
     * the full list do not count a record twice.
     */
    class MyTableModel extends AbstractTableModel {
        private Map infos;
        private Map msgs;
        private MessageInfo[] infosArray;
        private JTable table;

        public MyTableModel(JTable table, ErrorRecord[] messages) {
            infos = new LinkedHashMap();
            msgs = new HashMap();
            this.table = table;
            setErrors(messages);
        }

        public MessageInfo[] getMessageInfos() {
            return infosArray;
        }

        /**
         * Merges the given list into the existing rows. Example: A1 and A2 of category A plus B1
         * give rows A (count 2) and B (count 1); a later call with A1, A2, B1 and B2 adds no row,
         * raises B to 2 and only repaints. Rows are only ever added, so an empty list leaves
         * existing rows as they are.
         */
        public void setErrors(ErrorRecord[] messages) { // ensure unique
            int oldSize = infos.size();

            for (int i = 0; i < messages.length; i++) {
                ErrorRecord message = messages[i];

                // The record itself is the key, so whether two records count as duplicates depends
                // on ErrorRecord equality.
                if (!msgs.containsKey(message)) {
                    msgs.put(message, message);

                    String key = message.getCategory();
                    MessageInfo info = (MessageInfo) infos.get(key);

                    if (info == null) {
                        info = new MessageInfo(message);
                        infos.put(key, info);
                    }

                    info.count++;
                }
            }

            int newSize = infos.size();
            Collection list = infos.values();

            // The snapshot follows LinkedHashMap insertion order, so existing row indexes stay
            // stable as new categories are appended.
            infosArray = (MessageInfo[]) list.toArray(new MessageInfo[list.size()]);

            // Equal sizes mean only counts changed, so a repaint is enough; otherwise the new rows
            // are announced to the table.
            if (newSize == oldSize) {
                table.repaint();
            } else {
                fireTableRowsInserted(oldSize, newSize);
            }
        }

        public int getRowCount() {
            return infosArray.length;
        }

        public int getColumnCount() {
            return 1;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return infosArray[rowIndex];
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * One table row: the first record of its category and how many distinct records share that
     * category. count starts at 0, and setErrors raises it right after creating the row.
     */
    static class MessageInfo {
        public ErrorRecord message;
        public int count;

        public MessageInfo(ErrorRecord message) {
            this.message = message;
            count = 0;
        }
    }

    /**
     * Form for the description and credentials. Its widgets are written into the outer dialog's
     * fields, which sendReport reads.
     */
    class MyReportDialog extends SimpleDialog {
        private MessageInfo[] infos;

        public MyReportDialog(MessageInfo[] infos) {
            super(ExceptionReporterDialog.this.getOwnerComponent());

            this.infos = infos;
            init();

            // The title is plural when more than one row is reported: 1 gives "Report Error" and 3
            // gives "Report Errors".
            String titleAppendix = infos.length == 1 ? "" : "s";

            setDialogTitle("Report Error" + titleAppendix);
            getAcceptAction().putValue(Action.NAME, "Send");
        }

        /**
         * Sending happens off the event thread; ReportSubmitTask resets the wait cursor on both
         * success and failure.
         */
        public void onSubmit() {
            getWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            new Thread(new ReportSubmitTask(this)).start();
        }

        public JComponent createCenterPanel() {
            JPanel panel = new JPanel();
            int marg = 6;
            // Two columns: labels at PREFERRED width and fields filling the rest. The span
            // "1,1,3,1" stretches the prompt across both columns.
            double[] cols = new double[] {marg, TableLayout.PREFERRED, 4.0d, TableLayout.FILL, marg};
            double[] rows = new double[] {marg, TableLayout.PREFERRED, 2.0d,
                                          TableLayout.FILL, marg, TableLayout.PREFERRED, 2.0d,
                                          TableLayout.PREFERRED, 2.0d, TableLayout.PREFERRED, marg,
                                          TableLayout.PREFERRED, marg};

            panel.setLayout(new TableLayout(cols, rows));

            panel.add(new JLabel("Fill in a short description of the error and how it can be reproduced:"), "1,1,3,1");

            descriptionArea = new JTextArea(5, 40);
            descriptionArea.setBorder(new LineBorder(Color.darkGray));
            panel.add(descriptionArea, "1,3,3,3");
            panel.add(new JLabel("JIRA Username:"), "1,5");
            panel.add(new JLabel("JIRA Password:"), "1,7");

            emailField = new JTextField(30);
            // Pre-filled with the email that sendReport saves after each successful send.
            emailField.setText(Preferences.userRoot().get("PME/reporterEmail", ""));
            panel.add(emailField, "3,5");

            passwordField = new JPasswordField(30);
            passwordField.setText(Preferences.userRoot().get("PME/reporterPassword", ""));
            panel.add(passwordField, "3,7");

            return panel;
        }

        ExceptionReporterDialog getReporterDialog() {
            return ExceptionReporterDialog.this;
        }

        /**
         * Lets ReportSubmitTask read the rows being reported.
         */
        public static MessageInfo[] getInfos(MyReportDialog dialog) {
            return dialog.infos;
        }
    }

    /**
     * Static bridges that expose private members to other classes, such as ReportSubmitTask and
     * TableRefreshListener.
     */
    public static void triggerReportAll(ExceptionReporterDialog exceptionReporterDialog) {
        exceptionReporterDialog.reportAll();
    }

    public static JTable getErrorTable(ExceptionReporterDialog exceptionReporterDialog) {
        return exceptionReporterDialog.errorTable;
    }

    public static ErrorCollector getReporter(ExceptionReporterDialog exceptionReporterDialog) {
        return exceptionReporterDialog.reporter;
    }

    public static void refreshButtons(ExceptionReporterDialog exceptionReporterDialog) {
        exceptionReporterDialog.updateButtons();
    }

    public static void sendReportFor(ExceptionReporterDialog exceptionReporterDialog, ErrorRecord message) throws Exception {
        exceptionReporterDialog.sendReport(message);
    }

    public static void refreshTableFor(ExceptionReporterDialog exceptionReporterDialog) {
        exceptionReporterDialog.refreshTable();
    }

    /**
     * The setters replace the form widgets that sendReport reads and return the same widget.
     */
    public static JTextArea setDescriptionArea(ExceptionReporterDialog exceptionReporterDialog, JTextArea textArea) {
        exceptionReporterDialog.descriptionArea = textArea;
        return textArea;
    }

    public static JTextArea getDescriptionArea(ExceptionReporterDialog exceptionReporterDialog) {
        return exceptionReporterDialog.descriptionArea;
    }

    public static JTextField setEmailField(ExceptionReporterDialog exceptionReporterDialog, JTextField textField) {
        exceptionReporterDialog.emailField = textField;
        return textField;
    }

    public static JTextField getEmailField(ExceptionReporterDialog exceptionReporterDialog) {
        return exceptionReporterDialog.emailField;
    }

    public static JPasswordField setPasswordField(ExceptionReporterDialog exceptionReporterDialog, JPasswordField passwordField) {
        exceptionReporterDialog.passwordField = passwordField;
        return passwordField;
    }

    public static JPasswordField getPasswordField(ExceptionReporterDialog exceptionReporterDialog) {
        return exceptionReporterDialog.passwordField;
    }

    public static JTextArea getDetailsArea(ExceptionReporterDialog exceptionReporterDialog) {
        return exceptionReporterDialog.detailsArea;
    }
}
