/*
 * Enables the generate-build command only when the desk has an active frame with a project
 * assigned. When run, it opens the generation dialog for that frame's project, with the stored
 * generator and owner window.
 */
package unnamed;

import com.weldenex.build.ui.content.BuildDeskFrame;

/**
 * Its dialog stores the build settings when confirmed, so it runs on the event thread inside a
 * write action.
 */
public class GenerateBuildAction extends BuildDeskAppFrame implements AwtActions.WriteAwtDispatch {
	private BuildGenerator buildSettings;
	private OwnerWindow buildOptions;

	public GenerateBuildAction(BuildGenerator buildSettings, OwnerWindow buildOptions) {
		super("Generate Build", "Generate build file according to your settings", null, true);
		this.buildSettings = buildSettings;
		this.buildOptions = buildOptions;
	}

	@Override
	public void update(FrameContext context) {
		// Frame availability is checked first because getBuildFrame reads the active frame and
		// casts it.
		boolean enabled = false;
		if (getDesk(context).isFrameAvailable()) {
			BuildDeskFrame buildFrame = getBuildFrame(context);
			enabled = buildFrame.isProjectAssigned();
		}
		context.setEnabled(enabled);
	}

	private BuildDeskFrame getBuildFrame(FrameContext context) {
		return (BuildDeskFrame) getDesk(context).getActiveFrame();
	}

	public void perform(FrameContext context) {
		BuildProject project = getBuildFrame(context).getProject();
		new GenerateBuildDialog(project, buildSettings, buildOptions, context.getProject()).display();
	}
}
