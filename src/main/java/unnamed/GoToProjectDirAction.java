/*
 * A file-browser action that sets the project-folder icon once a browser is available and, when
 * performed, opens the browser's default location.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fileBrowser.AbstractFileBrowser;

public class GoToProjectDirAction extends FileBrowserFrame {
	public GoToProjectDirAction() {
		super("Go To Project Directory", "Go to project directory");
	}

	@Override
	public void onBrowserAvailable(FrameContext ctx, AbstractFileBrowser p) {
		ctx.setIcon("/general/projectFolder.png");
	}

	@Override
	public void performAction(AbstractFileBrowser browser) {
		browser.openDefault();
	}
}
