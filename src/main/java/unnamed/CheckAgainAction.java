/*
 * Action that re-runs full project checking through the current project's highlighter; it is
 * enabled only when a highlighter exists.
 */
package unnamed;

public class CheckAgainAction extends ActionBase.Default {
    private ProblemsProvider checkCommand;

    public CheckAgainAction() {
        super("Check Project Again",
            "Run full project checking with no regard if any changes were made",
            "/general/runAgain.png");
    }

    @Override
    public void update(FrameContext context) {
        // update keeps the highlighter in a field that perform later uses, so perform relies on
        // update having run for the same context first.
        checkCommand = ProjectHighlighter.getHighlighter((BuildProject)context.getData(
                    BuildProject.DATA_KEY));
        context.setEnabled(checkCommand != null);
    }

    public void perform(FrameContext context) {
        checkCommand.refresh();
    }
}
