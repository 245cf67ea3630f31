package unnamed;

public class FeedbackAction extends ActionBase.Default {
    public FeedbackAction() {
        super("Tell us what you think");
    }

    @Override
    public void actionPerformed(FrameContext context) {
        // Only enables the context; the page is opened solely through openFeedbackPage.
        context.setEnabled(true);
    }
    public void openFeedbackPage(FrameContext context) {
        Browser.open("http://feedback.example/postFeedback");
    }

}
