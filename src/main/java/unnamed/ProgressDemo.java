/*
 * Creates progress windows for loading a project and, in main, demonstrates one by driving its
 * text and progress from a background thread. createPage(title) returns a ProgressPopup unless the
 * environment is headless, where it falls back to a CallContext-based page; createPage() always
 * uses that fallback.
 */
package unnamed;

public class ProgressDemo implements Project {
    private DispatchContext context;
    private Resolver resolver;

    public ProgressDemo(DispatchContext context, Resolver resolver) {
        this.context = context;
        this.resolver = resolver;
    }

    public ProjectWindow createPage(String title) {
        return EnvironmentFlags.isHeadless() ? createDialogPage() : new ProgressPopup(title, context, resolver);
    }

    public ProjectWindow createPage() {
        return createDialogPage();
    }

    private ProjectWindow createDialogPage() {
        return new CallContext() {
            public void logError(CallMessage info) {
                // Errors go to the default handling only while no model is set; otherwise they are
                // ignored.
                if (getModel() == null)
                    super.logError(info);
            }
        };
    }

    public static void main(String[] args) {
        new UiLookAndFeelStarter().start();
        final ProjectWindow window = new ProgressDemo(new ActionDispatcher(null, null, null), null).createPage("Loading project");
        // The updates run on a separate thread with sleeps between them, so each state stays
        // visible: first text-only changes, then a 0 to 100 range whose index advances every 50
        // ms.
        new Thread() {
            public void run() {
                try {
                    window.show();
                    window.onTextChanged("One");
                    sleep(2000);
                    for (int i = 0; i <= 100; i++) {
                        window.onTextChanged("Counting " + i);
                        sleep(50);
                    }
                    window.onTextChanged("Two dfsgggggggfffffffffffffffffffffffffffffffff" +
                            " fffffffffffffffff ffffffffffffffffffff");
                    sleep(2000);
                    window.onRangeChanged(0, 100);
                    for (int i = 0; i <= 100; i++) {
                        window.onIndexChanged(i);
                        window.onTextChanged("Counting " + i);
                        sleep(50);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
