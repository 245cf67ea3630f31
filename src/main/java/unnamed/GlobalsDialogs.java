package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The question the IDEA and NetBeans sources ask when an imported project refers to global data
 * (libraries, JDKs, paths under the IDE's home) that could not be found.
 */
public class GlobalsDialogs {
  /**
   * A button that lists the missing data: the paths under the IDE's home, the global libraries and
   * the JDKs.
   */
  public static JComponent buildMessage(final List relativePaths, final ProjectSource.UnresolvedGlobals unresolved) {
    // A new dialog is created on each click and given the button. It gets the relative paths, the
    // unresolved libraries and the unresolved modules.
    final JButton details = new JButton("Show Missing Global Data...");
    details.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new MissingGlobalsDialog(details, relativePaths, unresolved.libraries, unresolved.modules).display();
      }
    });
    return details;
  }

  /**
   * Shows the question over the progress window; once the user has pointed to the IDE, the source
   * reads the global data again. Skipping leaves the project as it is.
   */
  public static void showQuestion(ProjectWindow progress, GlobalsConfigDialog dialog, ProjectSource source) {
    // The progress window is hidden before the dialog opens and is not shown again by this method.
    progress.hide();
    dialog.display();
    if (dialog.isOk()) {
      // Global settings are reloaded only when the dialog was confirmed.
      source.reloadGlobalSettings();
    }
  }
}
