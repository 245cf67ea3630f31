/*
 * Dialog for choosing a license, either by dropping a file onto an image label or by picking one
 * with a file chooser. Each file is read and checked by LicenseManager with the given verifier,
 * and setLicense then shows its data, a red status line and the accept state. Accept is enabled
 * only for a valid license that has not expired; pressing it copies the shown license into
 * acceptedLicense, which callers read with getAcceptedLicense together with getLicensePath. The
 * starting license is displayed once the center panel is built, with an empty path.
 */
package unnamed;

import com.weldenex.ui.components.HoveredLabel;
import com.weldenex.ui.components.MultilineLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class LicenseDialog extends SimpleDialog {
  private static final LogFactory logger = LogFactory.getInstance("#elephant.insight.license.LicenseDialog");

  /**
   * license is the candidate currently shown; acceptedLicense stays null until the dialog is
   * submitted; licensePath is reset to empty whenever the shown license is missing or invalid.
   */
  private License license;
  private License acceptedLicense;
  private String licensePath;

  private AbstractApplication verifier;

  private JButton loadButton;
  private MyLicenseInfoPanel infoPanel;
  private JLabel statusLabel;
  private MyDropTargetListener dropListener;

  /**
   * license is assigned before init() because createCenterPanel passes that field to setLicense;
   * the actions are relabelled only after init().
   */
  public LicenseDialog(Component parent, License currentLicense, AbstractApplication verifier, String title) {
    super(parent);

    this.verifier = verifier;
    license = currentLicense;

    setDialogTitle(title);
    setResizable(true);
    init();
    setRememberBounds(false);
    getAcceptAction().putValue(Action.NAME, "Accept");
    getCancelAction().putValue(Action.NAME, "Close");
  }

  public License getAcceptedLicense() {
    return acceptedLicense;
  }

  /**
   * The candidate becomes accepted only after the superclass finishes its submit handling.
   */
  @Override
  public void onSubmit() {
    super.onSubmit();
    acceptedLicense = license;
  }

  public String getLicensePath() {
    return licensePath;
  }

  /**
   * Every row spans the same 20 grid columns and gridy is bumped after each one. addSection
   * changes anchor, fill and weightx on the shared constraints, so the load button keeps the
   * centred anchor and zero weight, while the info panel and status rows reset every field they
   * rely on.
   */
  @Override
  public JComponent createCenterPanel() {
    GridBagLayout l = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    JPanel panel = new JPanel(l);

    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridheight = 1;
    c.gridwidth = 20;
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(4, 4, 4, 4);
    c.weightx = 1;
    c.weighty = 0;

    HoveredLabel.EvenWhenInactive buyLink = new HoveredLabel.EvenWhenInactive("Get License") {
      @Override
      public void activated() { Browser.open("http://shop.example/buy"); }
    };
    JPanel floater = new JPanel(new GridBagLayout());
    floater.add(buyLink);
    l.setConstraints(floater, c);
    panel.add(floater);
    c.gridy++;

    addSection(c, l, panel, "then");
    MultilineLabel label = new MultilineLabel("You can either drop the license file in the box below or\n" +
      "load it from a file using a \"Load From File\" button");
    l.setConstraints(label, c);
    panel.add(label);
    c.gridy++;

    JLabel imageLabel = new JLabel(IconLoader.loadIcon(this, "/general/drop_license.png"));
    imageLabel.setBorder(new LineBorder(Color.black));
    l.setConstraints(imageLabel, c);
    panel.add(imageLabel);
    c.gridy++;

    dropListener = new MyDropTargetListener();
    // The image label accepts copy or move drops; the listener decides per drag whether the data
    // is a file list.
    new DropTarget(imageLabel, DnDConstants.ACTION_COPY_OR_MOVE, dropListener, true);

    addSection(c, l, panel, "or");

    loadButton = new JButton("Load From File");
    c.fill = GridBagConstraints.HORIZONTAL;
    l.setConstraints(loadButton, c);
    panel.add(loadButton);
    loadButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Select License File");
        int result = fileChooser.showOpenDialog(LicenseDialog.this.getOwnerComponent());
        if (result == JFileChooser.APPROVE_OPTION) {
          loadLicenseFile(fileChooser.getSelectedFile().getAbsoluteFile());
        }
      }
    });
    c.gridy++;

    c.gridx = 0;
    c.gridwidth = 20;
    c.weightx = 1;
    c.weighty = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(4, 4, 4, 4);
    infoPanel = new MyLicenseInfoPanel();
    infoPanel.setBorder(new TitledBorder("License Data"));
    l.setConstraints(infoPanel, c);
    panel.add(infoPanel);
    infoPanel.setVisible(false);
    c.gridy++;

    c.gridx = 0;
    c.gridwidth = 20;
    c.weightx = 1;
    c.weighty = 0;
    c.insets = new Insets(4, 4, 4, 4);
    statusLabel = new JLabel("");
    statusLabel.setForeground(Color.red);
    statusLabel.setFont(statusLabel.getFont().deriveFont(Font.BOLD));
    l.setConstraints(statusLabel, c);
    panel.add(statusLabel);
    statusLabel.setVisible(false);

    // With no starting license the status label is shown with empty text and Accept is disabled.
    setLicense(license, "");
    return panel;
  }

  /**
   * Read errors are only logged and the previously shown license stays in place. The method
   * returns true whenever it returns normally, so the drop handler treats any File as handled even
   * if reading failed.
   */
  private boolean loadLicenseFile(File file) {
    try {
      License license = LicenseManager.readLicense(new FileInputStream(file), verifier);
      setLicense(license, file.getAbsolutePath());
    } catch (Exception e1) {
      logger.error(e1);
    }
    repack();
    return true;
  }

  /**
   * Adds a centred bold heading row and leaves the shared constraints in that centred, unfilled
   * state for the next caller.
   */
  private void addSection(GridBagConstraints c, GridBagLayout l, JPanel panel, String heading) {
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    JLabel orLabel = new JLabel(heading);
    orLabel.setFont(orLabel.getFont().deriveFont(Font.BOLD));
    l.setConstraints(orLabel, c);
    panel.add(orLabel);
    c.gridy++;
  }

  /**
   * Three outcomes: a missing or invalid license hides the data panel, clears the path and
   * disables Accept; a valid expired one shows its data and keeps the path but disables Accept
   * with a warning; a valid current one enables Accept with no status text.
   */
  private void setLicense(License license, String licensePath) {
    this.license = license;
    infoPanel.setLicenseData(license);
    if (license != null && license.isValid()) {
      infoPanel.setVisible(true);
      this.licensePath = licensePath;
      if (license.isExpired()) {
        statusLabel.setVisible(true);
        statusLabel.setText("License is expired!");
        getAcceptAction().setEnabled(false);
      } else {
        statusLabel.setVisible(false);
        getAcceptAction().setEnabled(true);
      }
    } else {
      getAcceptAction().setEnabled(false);
      statusLabel.setVisible(true);
      statusLabel.setText(license == null ? "" : "License is invalid!");
      infoPanel.setVisible(false);
      this.licensePath = "";
    }
    // Invalidating the parent lets the layout account for the panels just shown or hidden.
    infoPanel.getParent().invalidate();
  }

  /**
   * Two-column grid of read-only fields, one row per license attribute, with labels on the left
   * and stretching fields on the right.
   */
  private static class MyLicenseInfoPanel extends JPanel {
    private GridBagLayout layout = new GridBagLayout();
    private GridBagConstraints gbc = new GridBagConstraints();

    private JTextField licensedTo;
    private JTextField expiredOn;
    private JTextField email;

    public MyLicenseInfoPanel() {
      setLayout(layout);

      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridheight = 1;
      gbc.gridwidth = 1;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = new Insets(4, 4, 4, 4);
      gbc.weightx = 1;
      gbc.weighty = 0;
      licensedTo = newTextField();
      expiredOn = newTextField();
      email = newTextField();

      int y = 0;
      _add("Licensed to:", licensedTo, y++);
      _add("Email:", email, y++);
      _add("Expired on:", expiredOn, y++);
    }

    /**
     * A perpetual license shows the word Perpetual; otherwise the expiration date is formatted
     * with the default locale's date format.
     */
    private void setLicenseData(final License license) {
      if (license == null || !license.isValid()) {
        licensedTo.setText("");
        email.setText("");
        expiredOn.setText("");
        return;
      }
      licensedTo.setText(license.getLicensedTo());
      email.setText(license.getEmail());
      expiredOn.setText(license.isPerpetual() ? "Perpetual" : java.text.DateFormat.getDateInstance().format(license.getExpirationDate().getTime()));
    }

    /**
     * The label column gets no extra width, while the field column takes all horizontal weight.
     */
    private void _add(String label, JTextField field, int y) {
      gbc.gridy = y;
      gbc.gridx = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0;
      _add(new JLabel(label));

      gbc.gridx = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1;
      _add(field);
    }

    private JTextField newTextField() {
      // Five spaces give the empty field a non-zero preferred width.
      JTextField field = new JTextField("     ");
      field.setEditable(false);
      return field;
    }

    private void _add(JComponent c) {
      layout.setConstraints(c, gbc);
      add(c);
    }
  }

  /**
   * Only dragOver inspects the data; the other drag callbacks do nothing.
   */
  private class MyDropTargetListener extends DropTargetAdapter {
    public void dragEnter(DropTargetDragEvent event) { }
    public void dragOver(DropTargetDragEvent event) { updateDragFeedback(event); }
    public void dropActionChanged(DropTargetDragEvent dtde) { }
    public void dragExit(DropTargetEvent event) { }

    /**
     * The drop is accepted first, and dropComplete then reports whether a license file was
     * handled; an exception reports failure.
     */
    public void drop(DropTargetDropEvent event) {
      event.acceptDrop(event.getDropAction());
      try {
        event.dropComplete(readLicenseFrom(event.getTransferable()));
      } catch (Exception e) {
        logger.warn(e);
        event.dropComplete(false);
      }
    }

    /**
     * Stops at the first File in the dropped list. If the list holds no File or the transfer
     * throws, the shown license is cleared and the dialog repacked, and false is returned.
     */
    private boolean readLicenseFrom(Transferable transferable) {
      try {
        List files = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
        for (Iterator it = files.iterator(); it.hasNext();) {
          Object o = it.next();
          if (o instanceof File && loadFile(LicenseDialog.this, (File) o)) {
            return true;
          }
        }
      } catch (Throwable e) {
      }
      applyLicense(LicenseDialog.this, null, null);
      repack();
      return false;
    }

    private void updateDragFeedback(DropTargetDragEvent event) {
      if (isLicenseDrag(event)) {
        event.acceptDrag(event.getDropAction());
      } else {
        event.rejectDrag();
      }
    }

    /**
     * Drags are accepted only when the data offers Java's file-list flavor.
     */
    private boolean isLicenseDrag(DropTargetDragEvent event) {
      DataFlavor flavors[] = event.getCurrentDataFlavors();
      for (int i = 0; i < flavors.length; i++) {
        if (flavors[i].equals(DataFlavor.javaFileListFlavor))
          return true;
      }
      return false;
    }
  }

  public static boolean loadFile(LicenseDialog dialog, File file) {
    return dialog.loadLicenseFile(file);
  }

  public static LogFactory getLogger() {
    return logger;
  }

  public static void applyLicense(LicenseDialog dialog, License license, String string) {
    dialog.setLicense(license, string);
  }
}
