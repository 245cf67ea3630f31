/*
 * Menu action for user feedback that is always enabled and, when performed, opens a fixed feedback
 * page in the browser.
 */
package unnamed;

public class FeedbackAction extends ActionBase.Default {
    public FeedbackAction() {
        super("Tell us what you think");
    }

    @Override
    public void update(FrameContext context) {
        // Always enabled; perform opens the feedback page.
        context.setEnabled(true);
    }
    public void perform(FrameContext context) {
        Browser.open("http://feedback.example/postFeedback");
    }

}
