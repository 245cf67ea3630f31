package unnamed;

/**
 * Opens the bug report dialog.
 */
public class ReportBugAction extends ActionBase.Default {
  public ReportBugAction() {
    super("Report Bug...");
  }

  public void perform(FrameContext context) {
    // A new dialog is made on each run.
    new BugReportDialog().showModal();
  }
}
