/*
 * Browser action labelled "Jump Out" that calls jumpOut on the browser it is given.
 * onBrowserAvailable only passes the call to the superclass.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fileBrowser.AbstractFileBrowser;

/**
 * Jumps out of the current directory in the file browser.
 */
public class JumpOutAction extends FileBrowserFrame {

    public JumpOutAction() {
        super("Jump Out", "Jump out from current directory");
    }

    @Override
    public void onBrowserAvailable(FrameContext context, AbstractFileBrowser browser) {
        super.onBrowserAvailable(context, browser);
    }

    @Override
    public void performAction(AbstractFileBrowser browser) {
        browser.jumpOut();
    }
}
