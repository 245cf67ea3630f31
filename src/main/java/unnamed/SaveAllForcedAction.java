/*
 * Looks up the project element in the frame's project container and calls setEnabledStates(false,
 * true) on it.
 */
package unnamed;

/**
 * Developer-mode action: saves all settings without asking.
 */
public class SaveAllForcedAction extends BuildDeskAppFrame {

	public SaveAllForcedAction() {
		super("Save All Forced [DevMode]");
	}

	@Override
	public void perform(FrameContext ctx) {
		saveAll(ctx);
	}

	public void saveAll(FrameContext ctx) {
		AppContainer appContainer = ctx.getProject();
		// find is expected to return a ProjectElement here, since the result is used without a
		// check.
		ProjectElement projectElement = (ProjectElement)appContainer.find(ProjectElement.class, false);
		projectElement.setEnabledStates(false, true);
	}

}
