package unnamed;

import com.weldenex.build.ui.content.BuildDeskFrame;
import com.weldenex.build.ui.content.RootContent;
import com.weldenex.platform.application.components.State;

import java.util.ArrayList;
import java.util.List;

/**
 * The BuildDesk application: wires the container, then opens the main window with the Welcome
 * page, reopens the projects left open at the last exit, and saves projects on request.
 */
public class ModuleHelpers extends AbstractApplication implements ApplicationHook, StateComponent {
  private static final String LABEL = "BuildDesk";
  /**
   * Frames in opening order; current is the frame the last project went to.
   */
  private List frames = new ArrayList();
  private BuildDeskFrame current;
  /**
   * Filled by restoreState and emptied by loadDefaultState. An empty array reopens nothing.
   */
  private String[] reopen = new String[0];

  public ModuleHelpers() {
    super(LABEL, LABEL);
  }

  public void run() {
    start(new Runnable() {
      public void run() {
        wire();
      }
    });
  }

  /**
   * Called from wire once this application is a component: starts the action processor, then in a
   * write action the core components, whose settings, this application's included, are restored,
   * registers the actions and opens the window. A checked failure is logged here.
   */
  public void attach(AbstractApplication application) {
    // The processor is resumed first, because the write action below is scheduled on it.
    getRoot().getProcessor().resume();
    // The components hang below the application as they start (attachElements), a change of the
    // model: they start in a write action on the processor, where ShutdownTask stops them again.
    new WriteAction(getRoot()) {
      public void run() {
        try {
          ((ApplicationContainer) getRoot()).startWith(new CallContext());
          // The actions class name is built from the label, as
          // "com.weldenex.config.BuildDeskActions" for this application.
          getRoot().getService(Class.forName("com.weldenex.config." + getLabel() + "Actions"));
        } catch (Exception e) {
          // Also a missing actions configuration (ClassNotFoundException).
          LogFactory.getLogger("#" + ModuleHelpers.class.getName()).error(e);
          // After a failure, onReady is skipped and no window opens.
          return;
        }
        onReady();
      }
    }.schedule();
  }

  /**
   * The frame's menus read the actions' state from the model, so it is built in a read action.
   */
  public void onReady() {
    new ReadAction.Awt(getRoot()) {
      public void execute() {
        BuildDeskFrame frame = createFrame();
        // The first frame becomes current, so the first project opened goes into it.
        frames.add(frame);
        current = frame;
        addListener(frame);
        endSession();
        // The saved paths are handed on only after the frame is listed and current, so a reopened
        // project can land in it.
        new BatchAction(ModuleHelpers.this, reopen, getRoot()).schedule();
      }
    }.schedule();
  }

  private BuildDeskFrame createFrame() {
    AppContainer root = getRoot();
    RootContent content = new RootContent((ActionManager) root.find(ActionManager.class, false), DispatchContext.forProject(root), root);
    return new BuildDeskFrame(content, this);
  }

  /** The product name, as licences name it. */
  public String getFullName() {
    return getLabel();
  }

  public String getSubtitle() {
    return "/build/bdsplash.png";
  }

  public String getVendor() {
    return getStateStore().getDisplayVersion();
  }

  /**
   * The frame showing the project; a project opened while the current frame shows none goes
   * there, otherwise to a new frame.
   */
  public BuildDeskFrame getFrame(BuildProject project) {
    BuildDeskFrame frame = findFrame(project);
    if (frame != null) return frame;
    if (current != null && !current.isProjectAssigned()) {
      current.setProject(project);
      return current;
    }
    frame = createFrame();
    frame.setProject(project);
    new DeferredAction(this, frame, frame, project).schedule();
    return frame;
  }

  /**
   * Brings the frame that shows the project file at path to front; false when no frame shows it.
   */
  public boolean bringToFront(String path) {
    // Both sides are absolute normalized paths, so two spellings of one file still match.
    String wanted = new FilePath(path).getAbsoluteNormalizedPath();
    for (int i = 0; i < frames.size(); i++) {
      final BuildDeskFrame frame = (BuildDeskFrame) frames.get(i);
      BuildProject project = frame.getProject();
      if (project != null && wanted.equals(project.getProjectFile().getAbsoluteNormalizedPath())) {
        // Swing calls belong on the event thread, so toFront goes through runOnEdt.
        EdtUtils.runOnEdt(new Runnable() {
          public void run() {
            frame.toFront();
          }
        });
        return true;
      }
    }
    return false;
  }

  private BuildDeskFrame findFrame(BuildProject project) {
    for (int i = 0; i < frames.size(); i++) {
      BuildDeskFrame frame = (BuildDeskFrame) frames.get(i);
      // Frames are matched by the identity of the project object, not by its file.
      if (frame.getProject() == project) return frame;
    }
    return null;
  }

  /**
   * Takes the project's frame out of the list, unless it is the last frame, which stays to show
   * the next project; a frame taken out is never current again.
   */
  public BuildDeskFrame releaseFrame(BuildProject project) {
    BuildDeskFrame frame = findFrame(project);
    // When only one frame is left, it stays listed and becomes current, ready for the next
    // project.
    if (frames.size() > 1) {
      frames.remove(frame);
      // Clearing current keeps getFrame from reusing a frame that has left the list.
      if (current == frame) current = null;
    } else current = frame;
    return frame;
  }

  public DispatchContext getFrameList() {
    return DispatchContext.forProject(getRoot());
  }

  private BuildProject[] getOpenProjects() {
    List projects = new ArrayList();
    for (int i = 0; i < frames.size(); i++) {
      BuildProject project = ((BuildDeskFrame) frames.get(i)).getProject();
      if (project != null) projects.add(project);
    }
    return (BuildProject[]) projects.toArray(new BuildProject[projects.size()]);
  }

  /**
   * Saves the projects through the save dialog: onSave runs once they are saved or their changes
   * discarded, onCancel when the user cancels.
   */
  public void save(final BuildProject[] projects, final Runnable onSave, final Runnable onCancel, final boolean extended, final boolean modified, final boolean discardOnly, final ProjectWindow progress, final Acceptor check) {
    // The dialog reads the projects and is a Swing part: it is made and shown in a read action on
    // the event thread.
    new ReadAction.Awt(getRoot()) {
      public void execute() {
        new SaveProjectDialog(getRoot(), "Save", "Save Projects", projects, extended, modified, discardOnly, progress, check) {
          public void onDone() {
            if (onSave != null) onSave.run();
          }

          public void onCancel() {
            if (onCancel != null) onCancel.run();
          }
        }.display();
      }
    }.schedule();
  }

  public void performSave(ProjectWindow window, Runnable onSave, Runnable onCancel, boolean extended, boolean modified, boolean discardOnly) {
    save(getOpenProjects(), onSave, onCancel, extended, modified, discardOnly, window, null);
  }

  public String getComponentName() {
    return "application";
  }

  public void loadDefaultState() {
    reopen = new String[0];
  }

  public void readState(State.Read read) {
    BuildProject[] projects = getOpenProjects();
    for (int i = 0; i < projects.length; i++) {
      // Each open project's file path goes under the key "open", one entry per project.
      // restoreState reads them back into reopen.
      read.put("open", projects[i].getProjectFile().getPath());
    }
  }

  public void restoreState(State.Restore restore) {
    reopen = (String[]) restore.getObjects("open", String.class);
  }

  public static List getList(ModuleHelpers helpers) {
    return helpers.frames;
  }

  /**
   * Returns the frame just set.
   */
  public static BuildDeskFrame setCurrent(ModuleHelpers helpers, BuildDeskFrame frame) {
    return helpers.current = frame;
  }

  public static ProjectOpener getProjectOpener(ModuleHelpers helpers) {
    return (ProjectOpener) helpers.getRoot().find(ProjectOpener.class, false);
  }
}
