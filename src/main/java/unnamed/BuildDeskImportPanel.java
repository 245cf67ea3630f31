/*
 * Runs a dialog that collects an import source path and the directory, name and build file of a
 * new BuildDesk project. It guesses the last three from the path the user types, and writes the
 * results into a BuildProfile. Document listeners on the fields queue a guess through
 * createFooter. The updatingFields flag keeps the code's own writes from counting as edits, and
 * the per-field edited flags stop guesses from overwriting user input. getValidationComponent
 * checks the fields, then isCompletionAllowed copies them into the profile, and updateActionStates
 * reads them back to prefill the next dialog.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;
import com.weldenex.build.ui.project.MultiImportPanel;
import com.weldenex.ui.components.HoveredLabel;
import com.weldenex.ui.components.LabeledComponent;
import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.TextFieldWithBrowse;
import com.weldenex.ui.components.Validator;
import com.weldenex.ui.components.Wrapper;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class BuildDeskImportPanel extends OkCancelDialog {
	/**
	 * Supplies titles, labels, chooser settings and filters, and receives the dialog's results in
	 * isCompletionAllowed.
	 */
	public BuildProfile profile;

	/**
	 * The import source field is always created, but it joins the layout only when
	 * profile.isEnabled().
	 */
	public TextFieldWithBrowse sourcePathField;

	public TextFieldWithBrowse directoryField;
	public TextFieldWithBrowse buildFileField;
	private Icon icon;
	public JTextField projectNameField;
	/**
	 * True while code writes to the fields; the listeners return early then, so programmatic text
	 * neither marks an edit nor starts a new guess.
	 */
	private boolean updatingFields;
	/**
	 * These three flags are set by the ChangeTracker listeners on user edits and are never
	 * cleared, so once a field is typed in, guesses stop overwriting it.
	 */
	private boolean pathEdited;
	private boolean nameEdited;
	private boolean buildFileEdited;
	private OwnerWindow dialogHost;
	private static final String PROJECT_DIR_HISTORY_KEY = "BuildDeskProjectDir";

	/**
	 * Holds either the single source field or the multi-import panel; the two mode switches
	 * replace its content.
	 */
	private Wrapper wrapper;
	/**
	 * Fetched from the context service the first time multi-path mode is shown, then reused.
	 */
	private MultiImportPanel multiImportPanel;
	private boolean multiImportMode;
	private boolean hideNewProjectFields;

	public BuildDeskImportPanel(final AppContainer project, OwnerWindow dialogHost,
	                            BuildProfile profile, boolean hideNewProjectFields) {
		super(project, profile.getTitle());
		this.dialogHost = dialogHost;
		this.profile = profile;
		this.icon = IconLoader.loadIcon(this, profile.getDescription());
		this.hideNewProjectFields = hideNewProjectFields;
		initLayout();
	}

	/**
	 * Prefills the fields from a previous run: the first source file, the project name kept in
	 * vmOptions and the directory kept in cmdOptions. It runs with updatingFields set, so the
	 * listeners ignore these writes. With a verbose profile and more than one source file it opens
	 * multi-path mode.
	 */
	private void updateActionStates() {
		try {
			updatingFields = true;
			ProjectNode importedProject = profile.getExecutor();

			if (importedProject.getSourceFiles().length > 0
			) {
				sourcePathField.setText(importedProject.getSourceFiles()[0].getAbsoluteNormalizedPath(), true);
			}

			setFieldPath(projectNameField, profile.getVmOptions());
			directoryField.setText(profile.getCmdOptions(), true);

			if (profile.isVerbose() && importedProject.getSourceFiles().length > 1
			) {
				showMultiPathMode();
			}
		}
		finally {
			// Reset in finally so an exception while prefilling cannot leave the listeners muted.
			updatingFields = false;
		}
	}

	@Override
	public boolean usesPreferredSize() {
		return false;
	}

	@Override
	public JComponent createContent() {
		final ComponentColumn panel = new ComponentColumn();
		sourcePathField = new ImportPathBrowser(this, 35);
		wrapper = new Wrapper();

		if (profile.isEnabled()) {
			addSourceSection(panel);
		}

		directoryField = new TextFieldWithBrowse.ForAbstractPath(35) {
			@Override
			public void onBrowse(TextFieldWithBrowse.BrowserResponse response) {
				browseForDirectory(response);
			}
		};

		// Any change to the source path, typed or browsed, queues a new guess; createFooter itself
		// drops changes made while updatingFields is set.
		sourcePathField.getField().getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(final DocumentEvent event) {
				createFooter();
			}

			public void removeUpdate(final DocumentEvent event) {
				createFooter();
			}

			public void changedUpdate(final DocumentEvent event) {
				createFooter();
			}
		});

		// Without a source section the directory field drives the guess, so its edits start one;
		// with a source section they only mark the directory as user-chosen.
		directoryField.getField().getDocument().addDocumentListener(new ChangeTracker() {
			@Override
			public void onChanged() {
				clearValidator();
				pathEdited = true;

				if (!profile.isEnabled()) {
					createFooter();
				}
			}
		});

		buildFileField = new TextFieldWithBrowse.ForFile(dialogHost,
				"", "Select Path For Generated Build File").setChooserHistoryKey(PROJECT_DIR_HISTORY_KEY);

		buildFileField.getField().getDocument().addDocumentListener(new ChangeTracker() {
			@Override
			public void onChanged() {
				clearValidator();
				buildFileEdited = true;
			}
		});

		final ComponentColumn bdPanel = new ComponentColumn();
		bdPanel.getPanel().setBorder(new TitledBorder("New BuildDesk project"));
		projectNameField = new JTextField();

		projectNameField.getDocument().addDocumentListener(new ChangeTracker() {
			@Override
			public void onChanged() {
				clearValidator();
				nameEdited = true;
			}
		});

		bdPanel.add(new LabeledComponent("&Directory", directoryField));
		bdPanel.add(new LabeledComponent("Project &Name", projectNameField));
		bdPanel.add(new LabeledComponent("&Build file", buildFileField));

		// The fields exist even when hidden, because isCompletionAllowed still reads them.
		if (!hideNewProjectFields) {
			panel.add(bdPanel.getPanel());
		}

		return panel.getPanel();
	}

	/**
	 * Verbose profiles get the single-path layout with a link to multi-path mode; the others get a
	 * bare labelled field.
	 */
	private void addSourceSection(ComponentColumn panel) {
		if (profile.isVerbose()) {
			showSinglePathMode();
		}
		else {
			wrapper.setWrapped(new LabeledComponent(profile.getSourceDir(),
					sourcePathField));
		}

		panel.add(wrapper);
	}

	/**
	 * Replaces the wrapper content with the source field and an "Import many paths" link, then
	 * packs the dialog so its size follows the new content.
	 */
	private void showSinglePathMode() {
		multiImportMode = false;
		wrapper.removeAll();
		NonOpaquePanel sourcePathFieldPanel = new NonOpaquePanel(new BorderLayout());
		sourcePathFieldPanel.add(sourcePathField, BorderLayout.NORTH);
		sourcePathFieldPanel.add(new HoveredLabel.EvenWhenInactive("Import many paths") {
			@Override
			public void activated() {
				showMultiPathMode();
			}
		}, BorderLayout.EAST);
		wrapper.setWrapped(new LabeledComponent(profile.getSourceDir(), sourcePathFieldPanel));
		getDialog().pack();
		getDialog().repaint();
	}

	/**
	 * Initialises the multi-import panel only on first use, but calls defaultInit on every switch.
	 * It then shows the panel with a link back to single-path mode.
	 */
	private void showMultiPathMode() {
		multiImportMode = true;

		if (multiImportPanel == null) {
			multiImportPanel = (MultiImportPanel) getContext().getService(MultiImportPanel.class);
			multiImportPanel.init(BuildDeskImportPanel.this);
		}

		multiImportPanel.defaultInit();
		wrapper.removeAll();
		NonOpaquePanel panel = new NonOpaquePanel(new BorderLayout());
		panel.add(multiImportPanel, BorderLayout.NORTH);
		panel.add(new HoveredLabel.EvenWhenInactive("Import single path") {
			@Override
			public void activated() {
				showSinglePathMode();
			}
		}, BorderLayout.EAST);
		wrapper.setWrapped(panel);
		getDialog().pack();
		getDialog().repaint();
	}

	@Override
	public void onLayoutComplete() {
		updateActionStates();
	}

	/**
	 * Skips changes made by code, clears any shown validation message and queues updateFields
	 * through enqueue instead of running it inside the document event.
	 */
	public void createFooter() {
		if (updatingFields)
			return;

		clearValidator();
		enqueue(new Runnable() {
			public void run() {
				updateFields();
			}
		});
	}

	private void updateFields() {
		if (profile.isEnabled()) {
			guessFromMultiPath();
		}
		else {
			guessFromSinglePath();
		}
	}

	/**
	 * Derives the name and build file from the directory field. Example: /a/b/proj gives name
	 * "proj" (or a unique variant) and build file /a/b/proj/proj.xml.
	 */
	private void guessFromSinglePath() {
		// Early returns still pass through finally, so the flag is cleared on every path.
		try {
			updatingFields = true;
			String sourcePath = directoryField.getField().getText();
			SourcePathInfo pi = new SourcePathInfo(sourcePath);

			if (pi.invalid) {
				return;
			}

			// Only the root path "/" is valid yet has no file name, so it yields no guess.
			if (!pi.hasFileName) {
				return;
			}

			FilePath originalFile = new FilePath(sourcePath);
			// Both names go through PathUtil.findUniqueName with the directory text as location,
			// the first with no suffix and the second with ".xml".
			String name = PathUtil.findUniqueName(originalFile.getName(), sourcePath, "");

			String bdfBase = PathUtil.findUniqueName(name, sourcePath, ".xml");

			if (!nameEdited) {
				setFieldPath(projectNameField, name);
			}

			if (!buildFileEdited) {
				setFieldPath(buildFileField.getField(), buildPath(sourcePath, bdfBase));
			}
		}
		finally {
			updatingFields = false;
		}
	}

	/**
	 * Fills name, directory and build file from the source text, each only if the user has not
	 * edited it. An invalid source gives an all-empty guess and changes nothing. For source "/"
	 * the directory becomes "/" and the name is cleared. The build file is left alone because
	 * buildFilePath is empty.
	 */
	private void guessFromMultiPath() {
		PathGuess pathInfo = guessPaths(sourcePathField.getField().getText());

		if (pathInfo.isEmpty())
			return;

		try {
			updatingFields = true;

			if (!nameEdited)
				setFieldPath(projectNameField, pathInfo.projectName);

			// Written under updatingFields, so the directory listener neither sets pathEdited nor
			// starts another guess.
			if (!pathEdited)
				setFieldPath(directoryField.getField(), pathInfo.directory);

			// buildFilePath holds the base name, while buildFileName holds the joined path that is
			// shown.
			if (!buildFileEdited && pathInfo.buildFilePath.length() > 0)
				setFieldPath(buildFileField.getField(), pathInfo.buildFileName);
		}
		finally {
			updatingFields = false;
		}
	}

	/**
	 * Splits the canonical source into a parent directory ending in "/" and a file name. The name
	 * loses its extension and passes through findUniqueName with ".bdp", and the build file base
	 * passes through it with ".xml", both in that directory.
	 */
	private PathGuess guessPaths(String sourcePath) {
		final PathGuess pathInfo = new PathGuess();
		final SourcePathInfo pi = new SourcePathInfo(sourcePath);

		if (pi.invalid)
			return pathInfo;

		pathInfo.directory = pi.parentPath;

		if (pi.hasFileName) {
			pathInfo.projectName = PathUtil.stripExtension(pi.getFileName());
			pathInfo.projectName = PathUtil.findUniqueName(pathInfo.projectName, pathInfo.directory, ".bdp");
			pathInfo.buildFilePath = PathUtil.findUniqueName(pathInfo.projectName, pathInfo.directory, ".xml");
			pathInfo.buildFileName = buildPath(pathInfo.directory, pathInfo.buildFilePath);
		}

		return pathInfo;
	}

	/**
	 * Adds a "/" only when the directory lacks one: ("/home/u/", "app") and ("/home/u", "app")
	 * both give "/home/u/app.xml".
	 */
	private String buildPath(String directory, String buildFilePath) {
		return directory + (directory.endsWith("/") ? "" : "/") + buildFilePath + ".xml";
	}

	/**
	 * Swaps "/" for the platform separator, so where it is "\" the path "/a/b" shows as "\a\b". It
	 * then selects the text so typing replaces the guess.
	 */
	private void setFieldPath(final JTextField field, String path) {
		field.setText(path.replace('/', createHeader()));
		field.selectAll();
	}

	public char createHeader() {
		return File.separatorChar;
	}

	/**
	 * Returns the trimmed source path; validation and completion both read the source through this
	 * method.
	 */
	public String createValidator() {
		return sourcePathField.getField().getText().trim();
	}

	private String getDirectoryPath() {
		return directoryField.getField().getText().trim();
	}

	private String getProjectName() {
		return projectNameField.getText().trim();
	}

	public void setSourcePath(final String path) {
		sourcePathField.setText(path, true);
	}

	private String getBuildFilePath() {
		return buildFileField.getText(true);
	}


	/**
	 * File view that takes names, descriptions and traversal from a plain JFileChooser. It lets
	 * the profile's IconProvider decorate the standard icon of files it accepts; with no provider
	 * the standard icon is kept.
	 */
	private class DelegateFileView extends FileView {
		private JFileChooser delegate = new JFileChooser();

		public DelegateFileView() {
		}

		@Override
		public Icon getIcon(final File file) {
			IconProvider provider = profile.getProject();
			Icon icon = delegate.getIcon(file);

			if (provider == null) {
				return icon;
			}

			if (!provider.accepts(file)) {
				return icon;
			}

			return provider.decorate(file, icon);
		}

		@Override
		public String getName(final File file) {
			return delegate.getName(file);
		}

		@Override
		public String getDescription(final File file) {
			return delegate.getDescription(file);
		}

		@Override
		public String getTypeDescription(final File file) {
			return delegate.getTypeDescription(file);
		}

		@Override
		public Boolean isTraversable(final File file) {
			return delegate.isTraversable(file);
		}
	}

	/**
	 * Shows a chooser set up from the profile's selection mode, title and optional filter. A
	 * result of 0 sends the chosen absolute path to response, and any other result sends null.
	 */
	public void browseForSource(TextFieldWithBrowse.BrowserResponse response) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileView(new DelegateFileView());
		chooser.setFileSelectionMode(profile.getLevel());
		chooser.setDialogTitle(profile.getTitle());
		FileFilter filter = profile.getFileFilter();

		if (filter != null)
			chooser.setFileFilter(filter);

		chooser.setMultiSelectionEnabled(false);
		if (dialogHost.showDialog(chooser, "OK", profile.getTitle()) == 0) {
			response.respond(chooser.getSelectedFile().getAbsolutePath());
		}
		else {
			response.respond(null);
		}
	}

	/**
	 * Same flow for the project directory, limited to directories; the history key constant is
	 * passed where browseForSource passes the title.
	 */
	private void browseForDirectory(TextFieldWithBrowse.BrowserResponse response) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle("Path For BuildDesk Project");
		chooser.setMultiSelectionEnabled(false);
		if (dialogHost.showDialog(chooser, "OK", PROJECT_DIR_HISTORY_KEY) == 0) {
			response.respond(chooser.getSelectedFile().getAbsolutePath());
		}
		else {
			response.respond(null);
		}
	}

	@Override
	public Action[] createActions() {
		// The OK label reads Import with a source section and Create without one.
		return new Action[]{
				new OkCancelDialog.Ok(profile.isEnabled() ? "&Import" : "&Create"),
				new OkCancelDialog.Cancel(),
		};
	}

	/**
	 * Copies the dialog into the profile and always allows closing, because the checks live in
	 * getValidationComponent. Multi-path mode takes the settings' current executor, while
	 * single-path mode wraps the source path. Directory "/w" and name "app" give the output dir
	 * "/w/app.bdp".
	 */
	@Override
	public boolean isCompletionAllowed() {
		if (multiImportMode) {
			profile.setExecutor(profile.getSettings().getCurrent());
		}
		else {
			profile.setExecutor(new DefaultExecutionSettings(new String[]{createValidator()}, createValidator()));
		}

		profile.setVmOptions(getProjectName());
		profile.setCmdOptions(getDirectoryPath());
		profile.setTargetDir(getBuildFilePath());
		profile.setOutputDir(getDirectoryPath() + "/" + getProjectName() + ".bdp");
		return true;
	}

	/**
	 * Appends a message and returns the first invalid field, or returns null when all pass. It
	 * first checks that the source is given and exists, when there is a source section. Next come
	 * the name, directory and build-file parent, when the new-project fields show. Last, a verbose
	 * single-path import is tried into the cleared settings.
	 */
	@Override
	public JComponent getValidationComponent() {
		super.getValidationComponent();

		if (profile.isEnabled()) {
			if (createValidator().length() == 0) {
				getValidator().append("Please specify import source");
				return sourcePathField;
			}

			FilePath path = new FilePath(createValidator());

			if (!path.exists()) {
				getValidator().append("Import source path doesn't exist");
				return sourcePathField;
			}
		}

		if (!hideNewProjectFields) {
			if (getProjectName().length() == 0) {
				getValidator().append("Please specify BuildDesk project name");
				return projectNameField;
			}

			FilePath path = new FilePath(getDirectoryPath());

			if (!path.exists()) {
				getValidator().append("BuildDesk project directory doesn't exist");
				return directoryField;
			}

			FilePath buildFile = new FilePath(getBuildFilePath());

			if (buildFile.getParent() == null || !buildFile.getParent().exists()) {
				getValidator().append("Directory for build file doesn't exist");
				return buildFileField;
			}
		}

		if (profile.isEnabled() && profile.isVerbose() && !multiImportMode) {
			// Cleared first so the settings hold only this source's import.
			profile.getSettings().clear();

			try {
				profile.getSettings().importProject(new FilePath(createValidator()));
			}
			catch (CannotImportProjectException e) {
				getValidator().append("No a valid " + profile.getName() + " project");
				return sourcePathField;
			}
		}

		return null;
	}

	@Override
	public String getHeaderText() {
		return profile.getJarName();
	}

	@Override
	public Icon getHeaderIcon() {
		return icon;
	}

	@Override
	public Validator.InitialSize getInitialSize() {
		return new Validator.InitialSize(35, 2);
	}

	public BuildProfile createButtonBar() {
		return profile;
	}

	/**
	 * Shows the dialog and runs command only when isOk() reports it was confirmed.
	 */
	public void runWhenReady(Runnable command) {
		display();

		if (isOk())
			command.run();
	}

	/**
	 * Result of guessPaths; every field starts empty, so an invalid path reports isEmpty().
	 */
	private class PathGuess {
		public String projectName = "";
		public String directory = "";
		public String buildFilePath = "";
		public String buildFileName = "";

		public boolean isEmpty() {
			return projectName.length() == 0
					&& directory.length() == 0
					&& buildFilePath.length() == 0
					&& buildFileName.length() == 0;
		}
	}

	/**
	 * Routes all three document events to onChanged but drops them while updatingFields is set, so
	 * only user edits count.
	 */
	private abstract class ChangeTracker implements DocumentListener {
		private ChangeTracker() {
		}

		public final void insertUpdate(final DocumentEvent event) {
			notifyIfNotUpdating();
		}

		public final void removeUpdate(final DocumentEvent event) {
			notifyIfNotUpdating();
		}

		public final void changedUpdate(final DocumentEvent event) {
			notifyIfNotUpdating();
		}

		public final void notifyIfNotUpdating() {
			if (updatingFields)
				return;

			onChanged();
		}

		public abstract void onChanged();
	}

	/**
	 * Parses a path into its canonical form, last slash, parent with trailing "/" and file name.
	 * Null, slashless and slash-terminated paths other than "/" are invalid. "/a/b/proj" gives
	 * parent "/a/b/" and name "proj".
	 */
	private class SourcePathInfo {
		public String normalizedPath;
		public String parentPath;
		private boolean invalid = false;
		private int slash;
		private boolean hasFileName;

		public SourcePathInfo(final String path) {
			if (path == null) {
				invalid = true;
				return;
			}

			normalizedPath = PathUtil.canonicalPath(path);
			slash = normalizedPath.lastIndexOf("/");

			// the root itself is accepted; any other path needs a name after its last slash
			if (!"/".equals(normalizedPath) && (slash == -1 || slash == normalizedPath.length() - 1)) {
				invalid = true;
				return;
			}

			parentPath = normalizedPath.substring(0, slash);

			// For "/x" the slash is at 0, so the empty prefix becomes "/".
			if (parentPath.length() == 0)
				parentPath = "/";

			if (!parentPath.endsWith("/"))
				parentPath += '/';

			hasFileName = slash < normalizedPath.length() - 1;
		}

		public String getFileName() {
			return normalizedPath.substring(slash + 1);
		}
	}
}
