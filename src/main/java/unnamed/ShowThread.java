package unnamed;

/**
 * Shows the dialog of the outer DialogOwner instance reached through the action's this$0 field.
 */
public class ShowThread extends Thread {
  public final DialogOwner$2 action;

  public ShowThread(DialogOwner$2 action) {
    super();
    this.action = action;
  }

  @Override
  public void run() {
    DialogOwner.getDialog(action.this$0).show();
  }
}
