/*
 * Base for actions on a file browser taken from the frame context: update enables the action only
 * when a browser is present and then calls onBrowserAvailable, and perform hands the browser to
 * performAction.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fileBrowser.AbstractFileBrowser;

public abstract class FileBrowserFrame extends ActionBase.DefaultAppFrame {
    public FileBrowserFrame(String id, String text) {
        super(id, text);
    }


    /**
     * Final so subclasses cannot bypass the enable rule; they react through onBrowserAvailable
     * instead.
     */
    @Override
    public final void update(FrameContext context) {
        AbstractFileBrowser browser = getBrowser(context);

        if (browser != null) {
            context.setEnabled(true);
            onBrowserAvailable(context, browser);
        } else {
            context.setEnabled(false);
        }
    }

    public void onBrowserAvailable(FrameContext context, AbstractFileBrowser t) {
    }

    public final void perform(FrameContext context) {
        // The browser is read from the context again here, not cached from update, and there is no
        // null check, so this relies on the action being enabled only when a browser exists.
        performAction(getBrowser(context));
    }

    public abstract void performAction(AbstractFileBrowser t);

    private AbstractFileBrowser getBrowser(FrameContext context) {
        return (AbstractFileBrowser)context.getData(AbstractFileBrowser.KEY);
    }
}
