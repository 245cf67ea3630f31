/*
 * Base for modal dialogs with an optional header, subclass-supplied content and a footer holding a
 * validator above a right-aligned button bar. Subclasses override hooks such as createContent,
 * createActions, getHeaderText and isCompletionAllowed, then call initLayout before display. OK
 * commits pending work and accepts only when the validator is empty and completion is allowed;
 * Cancel and Escape set the cancel result and close. In headless mode no window is created, though
 * the panels, validator and update queue still are.
 */
package unnamed;

import com.weldenex.ui.components.DialogHeader;
import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.Validator;
import com.weldenex.ui.components.Wrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class OkCancelDialog implements Theme, Disposable {

  private JDialog dialog;
  private JPanel contentPanel;
  private Action[] actions;
  /**
   * Stays -1 until accept or cancel runs, so isOk is false for a dialog closed any other way.
   */
  private int result = -1;
  private Validator validator;
  private TaskQueue updateQueue;
  private AppContainer context;

  public static final int RESULT_OK = 0;
  public static final int RESULT_CANCEL = 1;

  public OkCancelDialog() {
    initDialog(null, "", false);
  }

  public OkCancelDialog(final String title) {
    initDialog(DispatchContext.current().getFocusedComponent(), title, true);
  }

  public OkCancelDialog(final AppContainer context, final String title) {
    this.context = context;
    initDialog(DispatchContext.forProject(context).getFocusedComponent(), title, true);
  }

  public OkCancelDialog(final Component parent, final String title) {
    initDialog(parent, title, true);
  }

  /**
   * A parent is asserted only in internal mode when requireParent is set; the dialog is owned by
   * the parent's window, through the Dialog constructor when that window is a JDialog and the
   * Frame one otherwise, or has no owner.
   */
  private void initDialog(final Component parent, final String title, boolean requireParent) {
    contentPanel = new JPanel(new BorderLayout());

    if (!EnvironmentFlags.isHeadless()) {
      if (requireParent && EnvironmentFlags.isInternalMode())
        assert parent != null;
      if (parent != null) {
        Window parentWindow = EdtUtils.getWindow(parent);
        if (parentWindow instanceof JDialog)
          dialog = new JDialog((Dialog)parentWindow, title, true);
        else
          dialog = new JDialog((Frame)parentWindow, title, true);
      } else
        dialog = new JDialog((Frame)null, title, true);
      dialog.setModal(true);
      // Running Disposer when the window closes also reaches the update queue registered against
      // this dialog below.
      dialog.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          Disposer.dispose(OkCancelDialog.this);
        }
      });
      dialog.getContentPane().setLayout(new BorderLayout());
      dialog.getContentPane().add(contentPanel, BorderLayout.CENTER);
    }

    // getUpdateInterval is called from the constructor, so an override must not read subclass
    // fields, which are not yet initialised at that point.
    updateQueue = new TaskQueue("Dialog auto-update queue: " + getClass(), getUpdateInterval(), contentPanel, true);
    Disposer.register(this, updateQueue);
  }

  public int getUpdateInterval() {
    return 150;
  }

  public final void setTitle(final String title) {
    dialog.setTitle(title);
  }

  /**
   * Call after construction and before display; createContent and createActions are invoked here
   * rather than in the constructor.
   */
  public final void initLayout() {
    contentPanel.add(createHeader(), BorderLayout.NORTH);
    Wrapper content = new Wrapper(createContent()) {
      public Dimension getPreferredSize() {
        // Widens the preferred size by the border's insets, so 200x100 content with 10-pixel
        // insets on every side reports 220x120.
        Dimension psz = super.getPreferredSize();
        Border border = getBorder();
        if (border != null) {
          final Insets insets = border.getBorderInsets(this);
          if (insets != null) {
            psz.width += insets.left + insets.right;
            psz.height += insets.top + insets.bottom;
          }
        }
        return psz;
      }
    };
    content.setBorder(Defaults.getContentBorder(false));

    contentPanel.add(content, BorderLayout.CENTER);
    contentPanel.add(createFooter(), BorderLayout.SOUTH);
    if (!EnvironmentFlags.isHeadless())
      TreeRendererRegistry.bindActionKey(dialog.getRootPane(), new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent e) {
          cancel();
        }
      }, KeyEvent.VK_ESCAPE, 0);
    onLayoutComplete();
  }

  public void onLayoutComplete() {
  }

  private JComponent createHeader() {
    String text = getHeaderText();
    // With no header text an empty panel fills the north slot.
    if (text == null)
      return new JPanel();

    return new DialogHeader(text, getHeaderIcon());
  }

  public String getHeaderText() { return null; }

  public Icon getHeaderIcon() { return null; }

  public JComponent createContent() { return new JPanel(); }

  private JComponent createFooter() {
    // The actions array is set only here, so updateActionStates and the button bar depend on
    // initLayout having run.
    actions = createActions();
    JPanel footer = new JPanel(new BorderLayout());
    JComponent validator = createValidator();
    if (validator != null) {
      NonOpaquePanel topPanel = new NonOpaquePanel(new BorderLayout());
      topPanel.add(validator, BorderLayout.CENTER);
      // left padding
      topPanel.add(Box.createHorizontalStrut(15), BorderLayout.WEST);

      footer.add(topPanel, BorderLayout.NORTH);
    }
    // center buttons
    footer.add(createButtonBar(), BorderLayout.CENTER);
    return footer;
  }

  private JComponent createValidator() {
    Validator.InitialSize initialSize = getInitialSize();
    // Without a subclass size the validator starts at 0 by 0.
    if (initialSize == null)
      initialSize = new Validator.InitialSize(0, 0);
    validator = new Validator(initialSize);
    return validator;
  }

  public final Validator getValidator() {
    return validator;
  }

  public Validator.InitialSize getInitialSize() {
    return null;
  }

  private JPanel createButtonBar() {
    // Zero rows with one column per action lays the buttons out in a single row of equal-width
    // cells.
    JPanel buttonBar = new JPanel(new GridLayout(0, actions.length, Defaults.getButtonGap(), 0));
    if (!EnvironmentFlags.isHeadless()) {
      for (int i = 0; i < actions.length; i++) {
        final JButton button = new JButton(actions[i]);
        // A non-null DEFAULT value makes the button the root pane's default, pressed by Enter;
        // with several such actions the last one wins.
        if (actions[i].getValue(Action.DEFAULT) != null)
          dialog.getRootPane().setDefaultButton(button);
        buttonBar.add(button);
      }
    }
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    buttonPanel.add(buttonBar);
    buttonPanel.setBorder(Defaults.getButtonBarBorder(false));
    return buttonPanel;
  }

  public Action[] createActions() {
    return new Action[] {new Ok(), new Cancel()};
  }

  /**
   * The dialog is modal, so show blocks until it is hidden and display returns only after it
   * closes, when isOk can be read.
   */
  public OkCancelDialog display() {
    dialog.pack();
    if (usesPreferredSize())
      dialog.setSize(ScreenUtils.fitToScreen(dialog.getPreferredSize()));
    dialog.setBounds(ScreenUtils.centerInScreen(dialog.getBounds()));
    dialog.show();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        final JComponent focusComp = getFocusComponent();
        if (focusComp != null)
          focusComp.requestFocusInWindow();
      }
    });
    return this;
  }

  public JComponent getFocusComponent() {
    return contentPanel;
  }

  public boolean usesPreferredSize() {
    return false;
  }

  /**
   * Hides the window, then disposes the dialog and everything registered against it.
   */
  public void close() {
    dialog.hide();
    dispose();
  }

  protected abstract class BaseAction extends AbstractAction {

    public BaseAction(final String name) {
      this(name, false);
    }

    /**
     * The name goes through MnemonicText, which supplies the mnemonic key and shown text; DEFAULT
     * is the string "true" or null, and only non-null is tested.
     */
    public BaseAction(final String name, final boolean setDefault) {
      MnemonicText text = new MnemonicText(name);
      putValue(MNEMONIC_KEY, text.getMnemonic());
      putValue(NAME, text.getText());
      putValue(DEFAULT, setDefault ? "true" : null);
    }
  }

  protected class Ok extends BaseAction {

    public Ok(final String name) {
      super(name, true);
    }

    public Ok() {
      this("OK");
    }

    public void actionPerformed(ActionEvent e) {
      onOk();
    }
  }

  protected class Cancel extends BaseAction {

    public Cancel(final String name) {
      super(name);
    }

    public Cancel() {
      super("&Cancel");
    }

    public void actionPerformed(ActionEvent e) {
      cancel();
    }
  }

  public void onOk() {
    // Pending validation and completion are committed first so the check below sees the latest
    // input.
    commitPending();
    if (getValidator().isEmpty() && isCompletionAllowed())
      accept();
  }

  /**
   * Same check as onOk, but run on the event thread after a BackgroundRunner has committed pending
   * work, with msg shown as the validator's progress.
   */
  public void acceptInBackground(final String msg) {
    runWithProgress(new Runnable() {
      public void run() {
        if (getValidator().isEmpty() && isCompletionAllowed())
          accept();
      }
    }, msg);
  }

  public boolean isCompletionAllowed() {
    return true;
  }

  public void accept() {
    result = RESULT_OK;
    close();
  }

  /**
   * flushValidation focuses the offending component when the validator is not empty;
   * finishCompletion then runs onFinish and refreshes action states through
   * EdtUtils.runOnEdtOrWait.
   */
  public final void commitPending() {
    flushValidation();
    finishCompletion();
  }

  public final void runWithProgress(final Runnable task, final String msg) {
    getValidator().setProgressIcon(msg);
    new BackgroundRunner(this, task).start();
  }

  public final void flushValidation() {
    // The default getValidationComponent clears the validator and returns null, so by default
    // nothing gets focused here.
    JComponent focusComp = getValidationComponent();
    if (!getValidator().isEmpty() && focusComp != null)
      FocusUtil.focusComponent(focusComp);
  }

  public final void finishCompletion() {
    EdtUtils.runOnEdtOrWait(new Runnable() {
      public void run() {
        onFinish();
        refreshActions(OkCancelDialog.this);
      }
    }, false);
  }

  public void onFinish() {
  }

  public void cancel() {
    result = RESULT_CANCEL;
    close();
  }

  public boolean isOk() {
    return result == RESULT_OK;
  }

  private void updateActionStates() {
    for (int i = 0; i < actions.length; i++) {
      final Action action = actions[i];
      action.setEnabled(action.isEnabled());
    }
  }

  public JComponent getValidationComponent() {
    getValidator().clear();
    return null;
  }

  /**
   * Disposes the window when one exists, then runs Disposer on this dialog, which also covers the
   * update queue registered in initDialog.
   */
  public void dispose() {
    if (dialog != null)
      dialog.dispose();
    Disposer.dispose(this);
  }

  public final void enqueue(final Runnable task) {
    // Hands the task to the dialog's update queue wrapped as an AwtTask rather than running it
    // immediately.
    updateQueue.executeWith(new AwtTask("update") {
      public void execute() {
        task.run();
      }
    });
  }

  public final void clearValidator() {
    getValidator().clear();
  }

  public AppContainer getContext() {
    return context;
  }

  public final JDialog getDialog() {
    return dialog;
  }

  public static void refreshActions(final OkCancelDialog dialog) {
    dialog.updateActionStates();
  }
}
