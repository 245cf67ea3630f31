/*
 * Action labelled About: perform opens a WindowActivator on the owner, cast to
 * AbstractApplication; update keeps it visible and enabled only without a native look and feel.
 */
package unnamed;

public class AboutAction extends ActionBase.Default
{
  private ProjectElement owner;

  public AboutAction(ProjectElement owner)
  {
    super("About");
    this.owner = owner;
  }

  public void perform(FrameContext context)
  {
    new WindowActivator((AbstractApplication) owner);
  }

  public void update(FrameContext context)
  {
    context.setVisible(true);
    context.setEnabled(!Theme.LaF.isNative());
  }
}
