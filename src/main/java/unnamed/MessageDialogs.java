package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes over a project's active frame. Where no window can be shown (a headless run) the
 * message goes to the log instead.
 */
public class MessageDialogs {
  private static final LogFactory LOG = LogFactory.getLogger("#unnamed.MessageDialogs");

  public static void showInfo(AppContainer project, String title, String message) {
    show(project, title, message, JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showError(AppContainer project, String title, String message) {
    show(project, title, message, JOptionPane.ERROR_MESSAGE);
  }

  private static void show(AppContainer project, String title, String message, int type) {
    if (EnvironmentFlags.isHeadless()) {
      LOG.warn(title + ": " + message);
      return;
    }
    // Without an active frame the dialog has no parent window.
    JOptionPane.showMessageDialog(getParent(project), message, title, type);
  }

  /**
   * Asks a yes/no question: 0 for yes, 1 for no, a closed box or a headless run.
   */
  public static int showYesNo(AppContainer project, String title, String message) {
    if (EnvironmentFlags.isHeadless()) {
      LOG.warn(title + ": " + message);
      return 1;
    }
    // Any answer but yes, including a closed box, gives 1.
    return JOptionPane.showConfirmDialog(getParent(project), message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ? 0 : 1;
  }

  /**
   * Asks with one button per option and runs the chosen option's action, if it has one; closing
   * the box counts as the escape option, and so does a headless run.
   */
  public static void show(AppContainer project, String title, String message, int type, String[] options, Runnable[] actions, int defaultOption, int escapeOption) {
    // options and actions must have the same indexes, and both defaultOption and escapeOption must
    // be valid indexes.
    int choice = escapeOption;
    if (EnvironmentFlags.isHeadless()) {
      LOG.warn(title + ": " + message);
    } else {
      choice = JOptionPane.showOptionDialog(getParent(project), message, title, JOptionPane.DEFAULT_OPTION, type, null, options, options[defaultOption]);
      // A closed box returns a negative value, which counts as the escape option.
      if (choice < 0) choice = escapeOption;
    }
    // A null action means the choice does nothing.
    if (actions[choice] != null) actions[choice].run();
  }

  private static Component getParent(AppContainer project) {
    DispatchContext context = project == null ? null : DispatchContext.forProject(project);
    WorkbenchWindow frame = context == null ? null : context.getActiveFrame();
    // Null for no project, no context or no active frame.
    return frame == null ? null : frame.getJFrame();
  }
}
