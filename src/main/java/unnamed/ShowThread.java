package unnamed;

/**
 * Shows the dialog of the splash screen; a modal one blocks this thread until it closes.
 */
public class ShowThread extends Thread {
  public final SplashScreen action;

  public ShowThread(SplashScreen action) {
    super();
    this.action = action;
  }

  @Override
  public void run() {
    SplashScreen.dialogOf(action).show();
  }
}
