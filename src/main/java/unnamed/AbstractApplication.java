/*
 * Boots and runs a desktop application built on a component container. start creates the state
 * store, may show a splash, makes sure a writable configuration directory exists (asking the user
 * until one does), sends log output to the error popup service, and registers component classes
 * from a configuration class and from plugin descriptors on the classpath. wire is then called to
 * register this object and its settings. Saving goes through createSaveFrame and runSave into the
 * subclass's performSave, and a successful save ends in finishSave. Shown frames are kept in a
 * static set; closing the last one starts the exit path.
 */
package unnamed;

import com.weldenex.platform.application.components.State;
import com.weldenex.platform.windowSystem.impl.AppFrameImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public abstract class AbstractApplication implements ProjectElement {
  private static final LogFactory log = LogFactory.getLogger("#com.weldenex.platform.application.ApplicationImpl");

  private String title;
  private String productName;
  private final ApplicationContainer container;
  private String configPath = null;
  /**
   * Static, so it is shared by every instance; the LinkedHashSet keeps frames in the order they
   * were first shown, and showing the same frame again adds no duplicate.
   */
  private static Set openFrames = new LinkedHashSet();
  private SplashScreen session;
  private BuildInfo stateStore;
  /**
   * Three states: null means no mode was set, otherwise it holds the value last passed to
   * setDemoMode.
   */
  private Boolean demoMode = null;
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  public AbstractApplication(String s, String s1) {
    title = s;
    productName = s1;
    container = new ApplicationContainer();
  }

  /**
   * EnvironmentFlags.firstRun is read here, before ensureConfigDir sets it for this run.
   */
  public final void start(final Runnable r) {
    stateStore = new BuildInfo();
    if (EnvironmentFlags.debugMode) new StartupWatcher(this);

    if (!EnvironmentFlags.firstRun)
      session = createSession(true);
    // Any failure in configuration setup or module loading, including the RuntimeException from
    // loadComponentClasses, is only logged, and r still runs.
    try {
      ensureConfigDir();
      // Joining the error pool sets logging up, so it waits for app.config.dir (the log's folder).
      ErrorPopupService.getInstance().registerPoolListener();
      // logged errors also go to the error reporter's pool
      org.apache.log4j.Logger.getRootLogger().addAppender(ErrorPopupService.getInstance());
      loadModules();
    } catch (Exception e) {
      log.error(e);
    }

    r.run();
  }

  public SplashScreen createSession(boolean s) {
    return new SplashScreen(s, getSubtitle(), getVendor()).show();
  }

  public String getVendor() {
    return "";
  }

  /**
   * Clearing the field makes a second call do nothing.
   */
  public void endSession() {
    if (session != null) {
      session.showDelayed(false);
      session = null;
    }
  }

  public String getSubtitle() {
    return null;
  }

  private void ensureConfigDir() {
    // The stored preference wins over the default; for label "X" the key is "PME.X" and the
    // default is the home directory plus "/.PME.X".
    configPath = Preferences.userRoot().get(getPreferencesKey(), System.getProperty("user.home") + "/." + getPreferencesKey());
    System.out.println("Config path: " + configPath);
    boolean flag = false;
    String error = "Cannot save configuration to the specified directory.\n";
    // Repeats until the path is an existing writable directory or one just created; each failure
    // prompts, and the prompt either replaces configPath or exits the program.
    while (true) {
      File f = new File(configPath);
      if (f.exists()) {
        if (f.isDirectory()) {
          if (!isDirWritable()) {
            promptForConfigDir(error + "Please, check disk permissions or specify another path");
            continue;
          }
        } else {
          promptForConfigDir(error + "Specified path is not a dircectory");
          continue;
        }
      } else {
        boolean created = f.mkdir();
        // Set whenever creation was tried, even if mkdir failed and a later path turned out to
        // exist already.
        flag = true;
        if (!created) {
          promptForConfigDir(error + "The directory doesn't exist and cannot be created");
          continue;
        }
      }
      break;
    }

    container.setSettingsFile(new File(configPath));
    EnvironmentFlags.setFirstRun(flag);
    System.setProperty("app.config.dir", new File(configPath).getAbsolutePath());
  }

  private boolean isDirWritable() {
    try {
      // Writability is tested by creating and deleting a real temp file; a failed delete also
      // counts as not writable.
      File f = File.createTempFile(".test-", "", new File(configPath));
      return f.delete();
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Component classes are registered before plugin descriptors; if the first step throws, no
   * descriptor is read.
   */
  private void loadModules() throws JDOMException, IOException {
    loadComponentClasses();
    loadPluginDescriptors();

  }

  /**
   * This application is registered under its own CallContext; one shared CallContext then becomes
   * the view and the setting for each content root's label, and listeners are attached last.
   */
  public final void wire() {
    container.addComponent(this, new CallContext());
    final CallContext cc = new CallContext();
    container.setView(cc);
    Labeled cmps[] = container.getContentRoots();
    for (int i = 0; i < cmps.length; i++) {
      Labeled cmp = cmps[i];
      container.setSetting(cmp.getLabel(), cc);
    }

    attachListeners();
  }

  private void attachListeners() {
    ((ApplicationHook) getRoot().find(ApplicationHook.class, false)).attach(this);
  }

  public abstract void onReady();

  public abstract void restoreState(State.Restore restore);

  /**
   * If the dialog is not confirmed the program exits: nothing is loaded yet, so there is nothing
   * to save.
   */
  private void promptForConfigDir(String msg) {
    // The start's splash is modal and would block the prompt, so it is closed first.
    endSession();
    SettingsPathPage pd = (SettingsPathPage) new SettingsPathPage(null, msg, configPath).display();

    if (!pd.isOk())
      System.exit(0);

    // The new path is checked on the next pass of the loop in ensureConfigDir.
    configPath = pd.getPathText();
  }

  private void loadPluginDescriptors() throws IOException, JDOMException {
    // For label "X" this finds every "META-INF/XPlugin.xml" on the classpath; each one becomes a
    // plugin named by its root's name attribute.
    Enumeration descriptors = getClass().getClassLoader().getResources("META-INF/" + getLabel() + "Plugin.xml");
    while (descriptors.hasMoreElements()) {
      URL url = (URL) descriptors.nextElement();
      Element el = new SAXBuilder().build(url).getRootElement();
      String string = el.getAttributeValue("name");
      final Plugin p = new Plugin(container, string);
      registerComponents(p, el);
      container.addPlugin(p);
    }
  }

  private void loadComponentClasses() {
    try {
      // The class name is built from the label, e.g. label "X" gives "com.weldenex.config.XComponents".
      // Any failure is rethrown without its cause.
      ClassesProvider cpi = (ClassesProvider) Class.forName("com.weldenex.config." + getLabel() + "Components").newInstance();
      registerClasses(container, cpi.getClasses());
    } catch (Exception e) {
      throw new RuntimeException("Cannot load platform configuration");
    }
  }

  private void registerComponents(AbstractContainer cont, Element el) {
    final Class[] classes = readClasses(el);
    registerClasses(cont, classes);
  }

  private void registerClasses(AbstractContainer cont, Class[] classes) {
    for (int i = 0; i < classes.length; i++) {
      cont.registerComponentClass(classes[i]);
    }
  }

  /**
   * Children with no impl attribute or naming a missing class are skipped (missing ones are
   * logged), so the array can be shorter than the child list.
   */
  private Class[] readClasses(Element el) {
    List elems = el.getChildren();
    List classes = new ArrayList();
    for (int i = 0; i < elems.size(); i++) {
      Class clazz = loadClass(((Element) elems.get(i)).getAttributeValue("impl"));
      if (clazz != null) classes.add(clazz);
    }
    return (Class[]) classes.toArray(new Class[classes.size()]);
  }

  private Class loadClass(String name) {
    if (name == null) return null;
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      log.error("Class not found: " + name);
      return null;
    }
  }

  /**
   * The same dispose action is used for both save and cancel; on success finishSave runs after it.
   */
  public final void setEnabledStates(boolean enable, boolean exit) {
    final ProjectWindow frame = createSaveFrame();
    runSave(frame, new Runnable() {
      public void run() {
        frame.dispose();
      }
    },
            new Runnable() {
              public void run() {
                frame.dispose();
              }
            }, enable, exit, false);
  }

  /**
   * Wraps onSave so that finishSave always follows it when the save succeeds; onCancel is passed
   * on unchanged.
   */
  private void runSave(final ProjectWindow frame, final Runnable onSave, final Runnable onCancel, boolean enable, boolean exit, boolean global) {
    performSave(frame,
            new Runnable() {
              public void run() {
                onSave.run();
                finishSave(AbstractApplication.this, frame);
              }
            }, onCancel, enable, exit, global);
  }

  public abstract void performSave(ProjectWindow projectwindow, Runnable runnable, Runnable runnable1, boolean flag, boolean exit, boolean global);

  /**
   * Persisting the path lets the next start's ensureConfigDir read it back instead of the default.
   */
  private void finishSave(ProjectWindow frame) {
    if (EnvironmentFlags.persistsPrefs())
      Preferences.userRoot().put(getPreferencesKey(), configPath);
    container.removeSetting(frame);
  }

  public final ProjectWindow createSaveFrame() {
    ProjectWindow frame = ((Project) getRoot().find(Project.class, false)).createWindow("Save");
    frame.show();
    // Every action is null, so the Retry, Cancel and Keep unsaved buttons of this handler's dialog
    // get no action.
    frame.setModel(new SaveDataErrorHandler(getRoot(), "Cannot Save Data", null, null, null));
    return frame;
  }

  /**
   * With save true, performSave gets exit false and global true, while the real exit flag goes to
   * SaveWaitTask; with save false, the save is finished at once and the task runs directly.
   */
  public final void setVisibleStates(boolean save, final boolean exit) {
    ProjectWindow frame;
    Runnable onSave;

    frame = createSaveFrame();
    onSave = new SaveWaitTask(this, frame, exit);
    if (save)
      runSave(frame, onSave, null, true, false, true);
    else {
      finishSave(frame);
      onSave.run();
    }
  }

  public final void shutdown(boolean exit) {
    // Plugins are stopped before the optional exit.
    container.stopAllPlugins();
    if (exit)
      System.exit(0);
  }

  private String getPreferencesKey() {
    return "PME." + getLabel();
  }

  public final AppContainer getRoot() {
    return container;
  }

  public String getId() {
    return title;
  }

  public String getLabel() {
    return productName;
  }

  /**
   * State is restored before the frame is recorded; the show itself is processed later on the
   * Swing event thread.
   */
  public final void showFrame(final WorkbenchWindow frame, State.Restore restore) {
    if (restore != null)
      frame.restoreState(restore);
    openFrames.add(frame);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((AppFrameImpl) frame).processShow();
      }
    });
  }

  public final void addListener(WorkbenchWindow frame) {
    showFrame(frame, null);
  }

  public void removeListener(final WorkbenchWindow frame) {
    ((AppFrameImpl) frame).processClose(new Runnable() {
      public void run() {
        // The last open frame is not removed from the set; closing it runs the no-save exit path
        // instead.
        if (getOpenFrameSet().size() == 1) {
          setVisibleStates(false, true);
        } else openFrames.remove(frame);
      }
    }
    );
  }

  public static WorkbenchWindow[] getOpenFrames() {
    return (WorkbenchWindow[]) openFrames.toArray(new WorkbenchWindow[openFrames.size()]);
  }

  public BuildInfo getStateStore() {
    return stateStore;
  }

  /**
   * No mode set means active; once set, the result is the mode's value.
   */
  public boolean isActive() {
    if (demoMode == null) return true;
    else return demoMode.booleanValue();
  }

  public boolean isReadOnly() {
    // Read-only as soon as any mode was set, whether true or false.
    return demoMode != null;
  }

  public void setDemoMode(boolean mode) {
    demoMode = mode;
    // The old and new values "1" and "2" always differ, so the event fires on every call, whatever
    // the mode is.
    changeSupport.firePropertyChange(new PropertyChangeEvent(this, "demoMode", "1", "2"));
  }

  public PropertyChangeSupport getPropertyChangeSupport() {
    return changeSupport;
  }

  public String getFullName() {
    throw new RuntimeException("Not implemented");
  }

  /**
   * Static bridge that lets the anonymous Runnable in runSave reach the private instance method.
   */
  public static void finishSave(AbstractApplication abstractApplication, ProjectWindow frame) {
    abstractApplication.finishSave(frame);
  }

  public static Set getOpenFrameSet() {
    return openFrames;
  }

  public static class SaveDataErrorHandler implements CallErrorListener {
    private String title;
    private Runnable retryAction, cancelAction;
    private Runnable keepUnsavedAction;
    private AppContainer container;

    public SaveDataErrorHandler(AppContainer container, String title, Runnable retryAction, Runnable cancelAction, Runnable keepUnsavedAction) {
      this.container = container;
      this.title = title;
      this.retryAction = retryAction;
      this.cancelAction = cancelAction;
      this.keepUnsavedAction = keepUnsavedAction;
    }

    /**
     * Disposes the frame before showing the error; error1 is added on a new line only when it is
     * not null, and the three buttons map in order to the retry, cancel and keep-unsaved actions.
     */
    public void report(ProjectWindow frame, String error0, String error1, Throwable error2) {
      frame.dispose();
      MessageDialogs.show(
              container, title, error0 + (error1 != null ? "\n" + error1 : ""), JOptionPane.ERROR_MESSAGE, new String[]{"Retry", "Cancel", "Keep unsaved"}, new Runnable[]{retryAction, cancelAction, keepUnsavedAction}, 0, 1);
    }
  }

}
