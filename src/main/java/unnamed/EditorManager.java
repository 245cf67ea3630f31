package unnamed;

import com.weldenex.platform.application.components.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The workspace component: the Ant options and UI state of each project, by project file, saved
 * in the application's settings rather than in the project file. It also keeps the global data
 * the importers use: the IDEA installation (with the config folder IDEA keeps its global settings
 * in), the path macros, among them IDEA's home macro, and the NetBeans config folder; and it is
 * the settings object of NetBeans project sources.
 */
public class EditorManager extends ModelElement.Basic implements ConfigOwner, StateComponent, SourceConfig {
  /** The macro IDEA's global data uses for its installation folder. */
  public static final String IDEA_HOME_MACRO = "$APPLICATION_HOME_DIR$";

  /**
   * Settings by project file path. Insertion order is kept, so projects are saved in the order
   * they were first seen.
   */
  private final Map hosts = new LinkedHashMap();
  private String jdkHome;
  private PathSetting jdkHomePath = new PathSetting(this, "jdkHome", null, true);
  private PathSetting ideaHome = new PathSetting(this, "ideaHome", null, true);
  private String ideaConfigPath;
  private PathSetting netBeansConfig = new PathSetting(this, "netBeansConfig", null, true);
  private MacroPath ideaHomeMacro = new MacroPath(IDEA_HOME_MACRO, false);
  private List macros = new ArrayList();

  public EditorManager() {
    ideaHomeMacro.attachTo(this);
    // The IDEA home macro is always first in the list, and nothing here removes it.
    macros.add(ideaHomeMacro);
  }

  public AntSettings createHost(BuildProject project) {
    // Keyed by the path string, so two project objects with the same file share one settings
    // object.
    String key = project.getProjectFile().getPath();
    AntSettings host = (AntSettings) hosts.get(key);
    if (host == null) {
      host = new AntSettings(this);
      // A new host is restored from an empty state.
      host.restoreState(new com.weldenex.platform.application.impl.StateImpl());
      hosts.put(key, host);
    }
    return host;
  }

  public String getJdkHome(BuildProject project) {
    // The same JDK home is returned for every project.
    return jdkHome;
  }

  public PathSetting getDefaultDir() {
    return jdkHomePath;
  }

  public void setDirty(boolean dirty) {
    if (dirty) {
      setModified();
    } else {
      clearModified();
    }
  }

  public void setJdkHome(String jdkHome) {
    // An empty value is stored as null, and the path setting is kept in step.
    this.jdkHome = ClassNames.isEmpty(jdkHome) ? null : jdkHome;
    jdkHomePath.setValue(this.jdkHome);
  }

  public String getComponentName() {
    return "workspace";
  }

  public void loadDefaultState() {
    // Only the per-project settings are dropped; the global paths and macros stay.
    hosts.clear();
  }

  public void readState(State.Read read) {
    read.put("jdkHome", jdkHome);
    read.put("ideaHome", ideaHome.getValue());
    read.put("ideaConfig", ideaConfigPath);
    read.put("netBeansConfig", netBeansConfig.getValue());
    for (int i = 0; i < macros.size(); i++) {
      MacroPath macro = (MacroPath) macros.get(i);
      // The IDEA home macro is not saved; restore derives it again from the installation.
      if (macro != ideaHomeMacro) {
        // Saved as NAME=value, for example "$MY_LIBS$=/opt/libs".
        read.put("macro", macro.getMacro() + "=" + macro.getValue());
      }
    }
    for (Iterator i = hosts.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      State.Read project = read.createSubState();
      project.put("path", entry.getKey());
      ((AntSettings) entry.getValue()).readState(project);
      read.put("project", project);
    }
  }

  public void restoreState(State.Restore restore) {
    // Restoring replaces all project settings rather than merging them.
    hosts.clear();
    jdkHome = (String) restore.getObject("jdkHome", null);
    jdkHomePath.setValue(jdkHome);
    ideaHome.setValue((String) restore.getObject("ideaHome", null));
    ideaConfigPath = (String) restore.getObject("ideaConfig", null);
    netBeansConfig.setValue((String) restore.getObject("netBeansConfig", null));
    String[] values = (String[]) restore.getObjects("macro", String.class);
    for (int i = 0; i < values.length; i++) {
      int eq = values[i].indexOf('=');
      // Split at the first '=', so a value may itself contain '='. Unknown names create the macro.
      getMacro(values[i].substring(0, eq), true).setValue(values[i].substring(eq + 1));
    }
    // Runs after the saved macros, so the installation path overrides any saved value of the home
    // macro.
    updateIdeaHomeMacro();
    Object[] projects = restore.getObjects("project", State.Restore.class);
    for (int i = 0; i < projects.length; i++) {
      State.Restore project = (State.Restore) projects[i];
      AntSettings host = new AntSettings(this);
      host.restoreState(project);
      hosts.put(project.getObject("path", ""), host);
    }
  }

  @Override
  public void accept(Visitor visitor, boolean deep) {
    super.accept(visitor, deep);
    if (deep) {
      for (Iterator i = hosts.values().iterator(); i.hasNext();) {
        ((AntSettings) i.next()).accept(visitor, deep);
      }
    }
  }

  /** The IDEA installation folder. */
  public PathSetting getConfigLocation() {
    return ideaHome;
  }

  /**
   * The config folder of the chosen IDEA; recompute derives it again from the installation,
   * otherwise the folder last derived or set is kept.
   */
  public String getConfigPath(boolean recompute) {
    // The saved config path is replaced only when asked to or when none is known.
    if (recompute || ideaConfigPath == null) {
      ideaConfigPath = getConfigPathString();
      updateIdeaHomeMacro();
    }
    return ideaConfigPath;
  }

  /**
   * The config folder of the IDEA installation now chosen; with none chosen yet, IDEA's folder in
   * the user's home.
   */
  public String getConfigPathString() {
    if (ideaHome.hasPath()) {
      return IdeaPaths.getConfigPath(ideaHome.getResolvedPath().getAbsoluteNormalizedPath());
    }
    // Without an installation, the result is the user's home plus .IntelliJIdea/config, for
    // example /home/u/.IntelliJIdea/config.
    return new FilePath(FilePath.getUserHomeDir(), ".IntelliJIdea/config").getPath();
  }

  public void setConfigPath(String path) {
    ideaConfigPath = path;
  }

  /** IDEA's home macro path; its value follows the chosen installation. */
  public MacroPath getMacroPath() {
    return ideaHomeMacro;
  }

  private void updateIdeaHomeMacro() {
    // Without an installation path, the macro keeps its current value.
    if (ideaHome.hasPath()) {
      ideaHomeMacro.setValue(ideaHome.getValue());
    }
  }

  public MacroPath[] getMacroPaths() {
    return (MacroPath[]) macros.toArray(new MacroPath[macros.size()]);
  }

  /**
   * The macro path of the given name, such as $MY_LIBS$; a missing one is added when create is
   * set, else null is returned.
   */
  public MacroPath getMacro(String name, boolean create) {
    // Names must match exactly, case included.
    for (int i = 0; i < macros.size(); i++) {
      MacroPath macro = (MacroPath) macros.get(i);
      if (macro.getMacro().equals(name)) {
        return macro;
      }
    }
    if (!create) {
      return null;
    }
    MacroPath macro = new MacroPath(name, true);
    macro.attachTo(this);
    macros.add(macro);
    return macro;
  }

  public MacroPath getMacro(String name) {
    return getMacro(name, true);
  }

  /** The NetBeans config folder, or the build.properties file in it. */
  public PathSetting getConfigPathParameter() {
    return netBeansConfig;
  }
}
