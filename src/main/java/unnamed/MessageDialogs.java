package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes over a project's active frame. Where no window can be shown (a headless run) the
 * message goes to the log instead.
 */
public class MessageDialogs {
  private static final LogFactory LOG = LogFactory.getLogger("#unnamed.MessageDialogs");

  public static void showInfo(Project2 project, String title, String message) {
    show(project, title, message, JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showError(Project2 project, String title, String message) {
    show(project, title, message, JOptionPane.ERROR_MESSAGE);
  }

  private static void show(Project2 project, String title, String message, int type) {
    if (EnvironmentFlags.isHeadless()) {
      LOG.warn(title + ": " + message);
      return;
    }
    JOptionPane.showMessageDialog(getParent(project), message, title, type);
  }

  private static Component getParent(Project2 project) {
    DispatchContext context = project == null ? null : DispatchContext.forProject(project);
    WorkbenchWindow frame = context == null ? null : context.getActiveFrame();
    return frame == null ? null : frame.getJFrame();
  }
}
