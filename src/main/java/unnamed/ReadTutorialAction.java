/*
 * Help action that is always enabled, shows the user icon and, when performed, opens the online
 * tutorial page through Browser.open.
 */
package unnamed;

public class ReadTutorialAction extends ActionBase.Default implements AwtActions.Awt {
    public ReadTutorialAction() {
        super("Read Online Tutorial", "Quick-start for BuildDesk");
    }

    @Override
    public void update(FrameContext frameContext) {
        frameContext.setEnabled(true);
        frameContext.setIcon("/general/user.png");
    }

    public void perform(FrameContext context) {
        Browser.open("http://vendor.example/doc/tutorial");
    }
}
