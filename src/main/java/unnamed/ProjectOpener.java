package unnamed;

import com.weldenex.build.flow.BuildFlowPage;
import com.weldenex.build.layout.LayoutPage;
import com.weldenex.build.model.bee.importer.CannotImportProjectException;
import com.weldenex.build.model.project.CannotLoadProjectException;
import com.weldenex.build.obfuscation.ObfuscationPage;
import com.weldenex.build.packaging.PackagingPage;
import com.weldenex.build.projectSettings.SettingsPage;
import com.weldenex.build.run.RunPage;
import com.weldenex.build.ui.content.BuildDeskFrame;
import com.weldenex.build.ui.content.RootContent;
import com.weldenex.platform.application.components.State;
import com.weldenex.platform.application.components.UiState;
import com.weldenex.platform.save.CannotSaveException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Opens, creates, reloads and closes build projects, and keeps the persisted list of recent
 * projects. Opening or creating builds a BuildProject on the calling thread, analyzes its sources
 * and initialises the page services. It then returns a ReadAction.Awt whose execute adds those
 * pages to the project's frame, records the path as recent and shows the frame; callers must
 * schedule that action. The recent list is stored and restored under the key "recent", and
 * addRecent notifies the registered listeners.
 */
public final class ProjectOpener implements StateComponent {

  /**
   * Starts as a LinkedHashSet; its insertion order is the most-recent-first order that addRecent
   * builds.
   */
  private HashSet recentProjects = new LinkedHashSet();

  /**
   * Listeners that addRecent notifies; addListener skips any listener equal to one already
   * registered.
   */
  private ArrayList listeners = new ArrayList();

  private ModuleHelpers desktop;
  private AppContainer appContext;
  private ActionManager loader;
  private ViewDispatcher pageFactory;
  private DispatchContext pageSet;

  private static final String RELOADING_KEY = "reloading";
  private Project progressFactory;
  /**
   * Started when the project UI begins to be created.
   */
  public StopWatch stateStore = new StopWatch();

  public ProjectOpener(ModuleHelpers desktop, AppContainer appContext, ActionManager loader, ViewDispatcher pageFactory,
                       DispatchContext pageSet, Project progressFactory) {
    this.desktop = desktop;
    this.appContext = appContext;
    this.loader = loader;
    this.pageFactory = pageFactory;
    this.pageSet = pageSet;
    this.progressFactory = progressFactory;
  }

  public void loadDefaultState()  {
  }

  public String getComponentName() {
    return "recent-projects";
  }

  public void readState(State.Read s) {
    s.put("recent", recentProjects);
  }

  public void restoreState(State.Restore s) {
    // The default is an empty LinkedHashSet, used when no "recent" entry is stored.
    recentProjects = (HashSet) s.getObject("recent", new LinkedHashSet());
  }

  /**
   * Returns a new array in set order, so later changes to the set do not affect it.
   */
  public String[] getRecentProjects() {
    return (String[]) recentProjects.toArray(new String[recentProjects.size()]);
  }

  /**
   * Runs on the caller's thread and returns the UI step as an action the caller must schedule.
   * Empty is returned when the project is already open or fails to load.
   */
  public ReadAction.Awt openProject(String path, ProjectWindow window) {

    // A project that is open already comes to front in its window; no second window opens.
    if (desktop.bringToFront(path)) return new ReadAction.Awt.Empty();
    try {
      BuildProject build = new BuildProject(new FilePath(path));
      build.attachTo(appContext);
      // Registering under the application root ties the project's disposal to the root's.
      Disposer.register(appContext.getRoot(), build);

      build.loadProject(window, appContext);
      return prepareProject(build, window);
    }
    catch (CannotLoadProjectException e) {
      window.logError("Cannot load project: " + e.getMessage(), e);
      return new ReadAction.Awt.Empty();
    }
  }

  /**
   * Releases the project's frame from the desktop, disposes the project and unregisters it from
   * the processor.
   */
  public void closeProject(final BuildProject project) {

    final BuildDeskFrame frame = desktop.releaseFrame(project);
    // The frame is released before the project is disposed; both run on the EDT (ProjectClosedTask),
    // where the frame itself is disposed.
    Disposer.dispose(project);
    appContext.getProcessor().unregister(project);

    // The frame is disposed only when the desktop still lists more than one frame; when there is a
    // single frame, it stays.
    boolean lastProject = desktop.getFrameList().getFrames().length > 1;

    if (lastProject) {

      EdtUtils.runOnEdtOrWait(new Runnable() {

        public void run() {
          frame.disposeFrame();
        }
      }, false);
    }
  }

  /**
   * Builds a new project from the model, with its path taken from the profile's output directory.
   * The profile configures the project before it attaches to the application, and a
   * CannotSaveException from any of these steps is logged and yields Empty.
   */
  public ReadAction.Awt createProject(final BeeModel model, BuildProfile profile, final ProjectWindow window) {
    try {
      BuildProject build = new BuildProject(new FilePath(profile.getOutputDir()), model, new FlyModel(model));

      profile.configure(build);

      build.attachTo(appContext);
      Disposer.register(appContext.getRoot(), build);

      build.createMainCheck().perform();
      return prepareProject(build, window);
    }
    catch (CannotSaveException e) {
      window.logError("Cannot save project:" + profile.getVmOptions(), e);
      return new ReadAction.Awt.Empty();
    }
  }

  /**
   * Analyzes the sources, reporting status on the window, before any of the UI is built.
   */
  private ReadAction.Awt prepareProject(final BuildProject project, ProjectWindow window) {
    window.setStatus("Analyzing project");
    project.getModel().getSources().analyze(project, window);
    return createProjectUi(project, window);
  }

  /**
   * Initialises every page service now and registers each one with the project so it is disposed
   * along with it. Adding the pages to the frame is left to the returned AWT action. The UI state
   * stays in restoring mode from here until that action has added the pages.
   */
  private ReadAction.Awt createProjectUi(final BuildProject project, ProjectWindow window) {
    final String s1 = "Creating project UI: ";
    project.setViewDispatcher(pageFactory);

    final UiState state = project.getHost().getUiState();
    state.setRestoringMode(true);

    stateStore.start();

    AppContainer application = desktop.getRoot();
    final ProjectHighlighter highlighter = (ProjectHighlighter) application.getService(ProjectHighlighter.class);
    highlighter.install(project);
    // The highlighter is registered with the project, so disposing the project also disposes it.
    Disposer.register(project, highlighter);

    window.setStatus(s1 + "layout page");
    final LayoutPage page = (LayoutPage) application.getService(LayoutPage.class);
    page.init(project.getFlyModel(), state);
    Disposer.register(project, page);

    window.setStatus(s1 + "settings page");
    final SettingsPage page1 = (SettingsPage) application.getService(SettingsPage.class);
    page1.init(project, state);
    Disposer.register(project, page1);

    window.setStatus(s1 + "obfuscation page");
    final ObfuscationPage page3 = (ObfuscationPage) application.getService(ObfuscationPage.class);
    page3.init(project);
    Disposer.register(project, page3);

    window.setStatus(s1 + "packaging page");
    final PackagingPage page4 = (PackagingPage) application.getService(PackagingPage.class);
    page4.init(project);
    Disposer.register(project, page4);

    window.setStatus(s1 + "build flow page");
    final BuildFlowPage page5 = (BuildFlowPage) application.getService(BuildFlowPage.class);
    page5.init(project);
    Disposer.register(project, page5);

    window.setStatus(s1 + "run page");
    final RunPage page6 = (RunPage) application.getService(RunPage.class);
    page6.init(project);
    Disposer.register(project, page6);

    // ProblemsPanel is created here rather than fetched as a service; the AWT action adds it as a
    // popup.
    final ProblemsPanel problems = new ProblemsPanel(highlighter, project, loader, pageSet);

    final MessagesPopup messages = (MessagesPopup) application.getService(MessagesPopup.class);
    messages.setProject(project);

    return new ReadAction.Awt(project) {

      @Override
      public void execute() {

        final BuildDeskFrame frame = getProjectManager(ProjectOpener.this).getFrame(project);
        RootContent rootContent = frame.getRootContent();
        rootContent.addPage(page, project);

        rootContent.addPage(page3, project);
        rootContent.addPage(page4, project);
        rootContent.addPage(page1, project);
        rootContent.addPage(page5, project);
        rootContent.addPage(page6, project);

        rootContent.switchTo(page);
        rootContent.addPopup(problems, project);
        rootContent.addPopup(messages, project);

        // The path becomes recent only after the pages are in place, and restoring mode ends
        // before the frame is shown.
        addRecentProject(ProjectOpener.this, project.getProjectFile().getPath());
        state.setRestoringMode(false);

        frame.showIfNeeded();
        new ProjectOpenedTask(this,project).start();
      }
    };
  }

  /**
   * Rebuilds the set with the new path first, followed by the earlier entries. An existing entry
   * equal to the path is skipped by the set, so that path moves to the front. The size check comes
   * after each add, so the list can reach 11: with 12 old entries, the path plus ext[0] to ext[9]
   * gives 11, and the loop stops.
   */
  private void addRecent(String path) {

    String[] ext = getRecentProjects();

    recentProjects.clear();

    recentProjects.add(path);

    for (int i = 0; i < ext.length; i++) {

      recentProjects.add(ext[i]);

      if (recentProjects.size() > 10)
        break;
    }

    // Listeners run synchronously on the calling thread.
    notifyListeners();
  }

  public boolean isRecentEmpty() {
    return recentProjects.size() == 0;
  }

  public void addListener(Listener listener) {

    for (int i = 0; i < listeners.size(); i++) {

      Listener current = (Listener) listeners.get(i);

      if (listener.equals(current))
        return;
    }

    listeners.add(listener);
  }

  private void notifyListeners() {

    for (int i = 0; i < listeners.size(); i++) {

      Listener listener = (Listener) listeners.get(i);
      listener.onChange();
    }
  }

  /**
   * The RELOADING_KEY flag on the project makes a second check return at once while one is
   * running. With onlyDialog false, no question is asked and checkResult stays 0, so the changes
   * are reloaded directly; with onlyDialog true, the reload runs only if the dialog returns 0.
   * isLoad forces this path even when no files changed.
   */
  public static void checkForExternalChanges(AppContainer application, final BuildProject project, boolean onlyDialog, boolean isLoad) {

    if (project.is(RELOADING_KEY))
      return;

    project.set(RELOADING_KEY);

    FilePath[] externalRefs = project.getModel().getSources().getChangedFiles();

    int checkResult = 0;

    if (externalRefs.length > 0 || isLoad) {

      if (onlyDialog) {
        checkResult = MessageDialogs.showYesNo(application, "External Changes Detected",
              "Would you like to load externally changed files?");
      }
    }

    if (externalRefs.length > 0 || isLoad) {

      if (checkResult == 0) {

        Project adapter = (Project) application.find(Project.class, false);
        final ProjectWindow window = adapter.openProgress("Loading Changes");

        window.show();

        new WriteAction(project)  {

          @Override
          public void run() {

            try {
              project.getModel().getSources().reload(window);
            }
            catch (CannotImportProjectException e) {
              window.logError("Cannot load project", e.getMessage(), e);
            }
            finally {
              window.hide();
              project.clear(RELOADING_KEY);
            }
          }
        }.start();

        // Returns without clearing the flag, because the write action's finally clears it after
        // the reload.
        return;
      }
    }

    project.clear(RELOADING_KEY);
  }

  /**
   * Re-enables the sources' profile with the current source model as its executor, and in verbose
   * mode re-imports each source file. It then asks the user through the import panel, sets the new
   * source, closes the project and reopens the same file path asynchronously.
   */
  public static void reloadProject(final BuildProject target) {

    final BeeModel model = target.getModel();
    BuildProfile profile = model.getSources().getProfile();
    profile.setEnabled(true);
    profile.setExecutor(model.getSources().getModel());

    if (profile.isVerbose()) {

      ProjectRegistry settings = profile.getSettings();
      FilePath[] refs = profile.getExecutor().getSourceFiles();

      // Each file is imported on its own, and a failure shows an error and moves on to the next
      // file. The import whose file equals the executor's output file becomes the current
      // settings.
      for (int i = 0; i < refs.length; i++) {

        try {

          NamedPathNode configuration = settings.importProject(refs[i]);

          if (refs[i].equals(profile.getExecutor().getOutputFile())) {
            settings.setCurrent(configuration);
          }
        }
        catch (CannotImportProjectException e) {
          target.getGlobalCall().showError("Cannot import project: " + e.getMessage());
        }
      }
    }

    final FilePath ref = target.getProjectFile();
    final AppContainer app = target.getApp();
    final OwnerWindow desktop = (OwnerWindow) app.find(OwnerWindow.class, false);
    final ProjectOpener opener = (ProjectOpener) app.find(ProjectOpener.class, false);
    final BuildDeskImportPanel panel = new BuildDeskImportPanel(app, desktop, profile, true);

    // Cancelling the panel leaves the project open, with the profile already enabled.
    if (!panel.display().isOk())
      return;

    final ChangeSourceAndClose closer = (ChangeSourceAndClose) app.getService(ChangeSourceAndClose.class);
    // The reopen callback uses the path captured before the project was closed.
    closer.changeSourceAndClose(target, profile.getExecutor(), new Runnable()  {

      public void run() {
        opener.openProjectAsync(ref.getPath());
      }
    });
  }

  /**
   * The progress window is opened on the caller's thread and then shown and hidden inside the
   * background action. openProject runs there, and its UI step is scheduled from there.
   */
  public void openProjectAsync(final String path) {

    final ProjectWindow window = progressFactory.openProgress("Opening Project");

    new WriteAction(desktop.getRoot()) {

      @Override
      public void run() {

        try {
          window.show();
          // The finally block hides the window even when openProject or schedule throws.
          openProject(path, window).schedule();
        }
        finally {
          window.hide();
        }
      }
    }.inBackground().start();
  }

  /**
   * Used by the AWT action built in createProjectUi.
   */
  public static ModuleHelpers getProjectManager(ProjectOpener opener) {
    return opener.desktop;
  }

  public static void addRecentProject(ProjectOpener opener, String path) {
    opener.addRecent(path);
  }

  public static interface Listener {

    public void onChange();

  }

  /**
   * Holds the progress-window factory and the owning opener for the close operations.
   */
  private static abstract class ProjectOperation {

    public Project progressFactory;
    public ProjectOpener owner;

    public ProjectOperation(Project progressFactory, ProjectOpener owner)  {
      this.progressFactory = progressFactory;
      this.owner = owner;
    }

  }

  public static class Close extends ProjectOperation {

    public Close(Project progressFactory, ProjectOpener owner)  {
      super(progressFactory, owner);
    }

    /**
     * Opens and shows a "Close Project" progress window, then asks the desktop to save the single
     * target with two callbacks. One starts a ProjectClosedTask with the caller's callback, and
     * the other disposes the progress window. The flags and the validator are passed to save
     * unchanged.
     */
    public void closeWithCallback(BuildProject target, Runnable callback, boolean storeProject, boolean shutdown, boolean removeAsLast, Acceptor validator) {

      final ProjectWindow window = progressFactory.openProgress("Close Project");

      window.show();

      ModuleHelpers desktop = (ModuleHelpers) target.getApp().find(ModuleHelpers.class, false);
      BuildProject[] projects = new BuildProject[] {target};

      desktop.save(projects, new Runnable()  {

        public void run()  {
          new ProjectClosedTask(owner, target, callback).start();
        }
      }, new Runnable()  {

        public void run() {
          window.dispose();
        }
      }, storeProject, shutdown, removeAsLast, window, validator);
    }
  }

  public static class ChangeSourceAndClose extends Close {

    public ChangeSourceAndClose(Project progressFactory, ProjectOpener owner)  {
      super(progressFactory, owner);
    }

    /**
     * The new source is set before closing. The save then runs with storeProject and shutdown set
     * to false and removeAsLast set to true, and the validator accepts only BuildDeskProjectSaver
     * checks.
     */
    public void changeSourceAndClose(BuildProject target, ProjectNode model, Runnable callback) {

      target.getModel().setSource(model);

      Acceptor validator = new Acceptor()  {

        public boolean accepts(ProjectCheck currentSelection) {
          return currentSelection instanceof BuildDeskProjectSaver;
        }
      };

      super.closeWithCallback(target, callback, false, false, true, validator);
    }
  }

}
