package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A dialog with a center panel and a row of buttons, by default Accept and Cancel. Subclasses give
 * the panel, may add actions and react to onSubmit / onCancel. A named dialog remembers its bounds
 * between runs. In a headless run no window is made: the panel and actions still work.
 */
public abstract class SimpleDialog {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final Component owner;
  private final JDialog dialog;
  private Action acceptAction;
  private Action cancelAction;
  private boolean rememberBounds = true;

  public SimpleDialog(Component owner) {
    this(owner, true);
  }

  /**
   * The flag is whether the dialog may own other dialogs; every dialog is shown modal, as
   * showModal says (the error popup waits for its reporter window to close before it opens
   * another).
   */
  public SimpleDialog(Component owner, boolean canBeParent) {
    this.owner = owner;
    // With no window, dialog stays null and every method that uses it returns early.
    if (EnvironmentFlags.isHeadless()) {
      dialog = null;
    } else {
      Window window = owner == null ? null : EdtUtils.getWindow(owner);
      // Swing's default modality type blocks the other windows of the application while the dialog
      // is shown.
      dialog = new JDialog(window, JDialog.DEFAULT_MODALITY_TYPE);
      // Closing through the window frame goes through onCancel, like the Cancel button, so
      // subclasses have one path to handle.
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dialog.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          onCancel();
        }
      });
    }
  }

  /** The key under which the dialog's bounds are kept; null keeps none. */
  public String getDialogName() {
    return null;
  }

  public abstract JComponent createCenterPanel();

  public Action[] getActions() {
    // Valid only after prepareActions; called earlier, both entries are null.
    return new Action[] {getAcceptAction(), getCancelAction()};
  }

  /**
   * Makes the actions; runs before the center panel is made, so the panel may use them.
   */
  public void prepareActions() {
    acceptAction = new AbstractAction("OK") {
      public void actionPerformed(ActionEvent e) {
        onSubmit();
      }
    };
    cancelAction = new AbstractAction("Cancel") {
      public void actionPerformed(ActionEvent e) {
        onCancel();
      }
    };
  }

  public final void init() {
    // Actions come first: the center panel and getActions may use them.
    prepareActions();
    JPanel content = new JPanel(new BorderLayout());
    content.add(createCenterPanel(), BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    Action[] actions = getActions();
    for (int i = 0; i < actions.length; i++) {
      JButton button = new JButton(actions[i]);
      buttons.add(button);
      // The button for the accept action becomes the default button, so Enter submits.
      if (actions[i] == acceptAction && dialog != null) dialog.getRootPane().setDefaultButton(button);
    }
    content.add(buttons, BorderLayout.SOUTH);
    if (dialog != null) {
      dialog.setContentPane(content);
      // Escape runs the cancel action while the dialog's window has focus.
      dialog.getRootPane().registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
          JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
  }

  public void onSubmit() {
    close(OK_EXIT_CODE);
  }

  public void onCancel() {
    close(CANCEL_EXIT_CODE);
  }

  public Action getAcceptAction() {
    return acceptAction;
  }

  public Action getCancelAction() {
    return cancelAction;
  }

  public void setDialogTitle(String title) {
    if (dialog != null) dialog.setTitle(title);
  }

  public void setResizable(boolean resizable) {
    if (dialog != null) dialog.setResizable(resizable);
  }

  public void setRememberBounds(boolean remember) {
    rememberBounds = remember;
  }

  /** The dialog's window; null in a headless run. */
  public Window getWindow() {
    return dialog;
  }

  public Component getOwnerComponent() {
    return owner;
  }

  public void repack() {
    if (dialog != null) dialog.pack();
  }

  /**
   * Shows the dialog at its remembered bounds, or centered on its owner; a modal dialog returns
   * once it is closed.
   */
  public void showModal() {
    if (dialog == null) return;
    // Packed first so that centring uses the preferred size; remembered bounds then replace it.
    dialog.pack();
    // Kept as x,y,width,height under the user preference root; a value that does not split into
    // four parts falls back to centring on the owner.
    String bounds = boundsKey() == null ? null : Preferences.userRoot().get(boundsKey(), null);
    String[] parts = bounds == null ? new String[0] : bounds.split(",");
    if (parts.length == 4) {
      dialog.setBounds(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
          Integer.parseInt(parts[3]));
    } else {
      // With a null owner, Swing centres the dialog on the screen.
      dialog.setLocationRelativeTo(owner);
    }
    // Modal, so this call blocks until the dialog is disposed.
    dialog.setVisible(true);
  }

  public void close(int exitCode) {
    if (dialog == null) return;
    // Bounds are saved on every close, OK or cancel, before the window is disposed.
    if (boundsKey() != null) {
      Rectangle r = dialog.getBounds();
      Preferences.userRoot().put(boundsKey(), r.x + "," + r.y + "," + r.width + "," + r.height);
    }
    dialog.dispose();
  }

  private String boundsKey() {
    // Example: a dialog named Foo keeps its bounds under PME/dialogBounds/Foo; when remembering is
    // off or there is no name, nothing is kept.
    return rememberBounds && getDialogName() != null ? "PME/dialogBounds/" + getDialogName() : null;
  }
}
