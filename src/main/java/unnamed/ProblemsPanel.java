/*
 * Popup content showing a build project's current highlighting result. It shows a summary line
 * with an icon and error and warning counts, a highlighting tree, and a side toolbar of
 * check-again, show-related and expand/collapse actions. On attach, it schedules a listener with
 * the problems provider and also refreshes once right away. Each refresh runs as a read action on
 * the AWT thread, pulls the provider's latest result, updates the summary and the tree, then fires
 * a content change.
 */
package unnamed;

import com.weldenex.build.highlighting.HighlightingTree;

public class ProblemsPanel extends AbstractPopupContent implements DataProvider {
	private ProblemsProvider provider;
	/**
	 * Errors are drawn in the error colour. Labels and warning counts use the plain text colour.
	 */
	private static final DefaultItem noErrorsAttr = new DefaultItem(0, Theme.Defaults.getTextColor());
	private static final DefaultItem errorAttr = new DefaultItem(1, Theme.Defaults.getErrorColor());
	private static final DefaultItem warningAttr = new DefaultItem(1, Theme.Defaults.getTextColor());
	private BuildProject project;
	private HighlightingTree tree;

	public ProblemsPanel(ProblemsProvider provider, BuildProject project, ActionManager actionManager, DispatchContext parent) {
		this.provider = provider;
		this.project = project;
		this.provider = provider;
		tree = new HighlightingTree(actionManager, parent, project);
		addCenter(tree);
		ActionGroup actionGroup = new ActionGroup();
		actionGroup.addAction(new CheckAgainAction());
		actionGroup.addSeparator();
		actionGroup.addAction(new ShowRelatedAction(tree));
		actionGroup.addSeparator();
		actionGroup.addActionsByName(actionManager, new String[] {
		                             "Tree.ExpandAllAction", "Tree.CollapseAllAction"});
		addWest(actionManager.createToolbar(actionGroup, ActionPlace.SIDE_TOOLBAR, tree.getTree().asJTree(), false).getComponent());

	}

	private void refreshResult() {
		new ReadAction.Awt(project, new Object[] {this}) {
			@Override
			public void execute() {
				HighlightResult result = provider.getResult();
				// With no result yet, the icon is cleared, and the summary text and tree are left
				// as they were.
				if (result == null) {
					setIconName(null);
				}
				else {
					showResult(result);
					tree.update(result);
				}
				fireContentChanged();
			}
		}.schedule();

	}

	private void showResult(HighlightResult result) {
		// The renderer is cleared first, so each refresh replaces the previous summary instead of
		// appending to it.
		getRenderer().clear();
		// For example, 2 errors and 3 warnings render "Errors: 2  Warnings: 3" with the errors
		// icon. Warnings alone render "Warnings: 3" with the warnings icon.
		if (!result.hasErrors() && !result.hasWarnings()) {
			setIconName("/analysis/noErrors.png");
			getRenderer().append("No Errors", noErrorsAttr);
		}
		else {
			int errors = result.getErrorCount();
			int warnings = result.getWarningCount();
			if (result.hasErrors()) {
				setIconName("/analysis/errorsFound.png");
				getRenderer().append("Errors:", noErrorsAttr);
				getRenderer().append(" " + errors, errorAttr);
			}
			if (result.hasWarnings()) {
				if (!result.hasErrors()) {
					setIconName("/analysis/warningsFound.png");
				}
				else {
					getRenderer().append("  ", noErrorsAttr);
				}
				getRenderer().append("Warnings:", noErrorsAttr);
				getRenderer().append(" " + warnings, warningAttr);
			}
		}
	}

	@Override
	public void onAttach() {
		// The project is the disposal owner of the scheduled listener.
		provider.schedule(new HighlightListener() {
			public void perform() {
				refreshResult();
			}
		}, project);
		// The immediate refresh shows a result that already exists, without waiting for the next
		// notification.
		refreshResult();
	}

	public String getTitle() {
		return  "Possible problems that BuildDesk can say about your build project";
	}

	public Object getData(ValueHolder id) {
		// Only the BuildProject data key is answered; any other id gets null.
		return BuildProject.DATA_KEY.equals(id) ? project : null;
	}

}
