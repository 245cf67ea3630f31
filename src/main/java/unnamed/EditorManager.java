package unnamed;

import com.weldenex.platform.application.components.State;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The workspace component: the Ant options and UI state of each project, by project file, saved
 * in the application's settings rather than in the project file.
 */
public class EditorManager extends Element2.Basic implements ConfigOwner, StateComponent {
  private final Map hosts = new LinkedHashMap();

  public AntSettings createHost(BuildProject project) {
    String key = project.getFile2().getPath();
    AntSettings host = (AntSettings) hosts.get(key);
    if (host == null) {
      host = new AntSettings(this);
      host.restoreState(new com.weldenex.platform.application.impl.StateImpl());
      hosts.put(key, host);
    }
    return host;
  }

  public String getComponentName() {
    return "workspace";
  }

  public void loadDefaultState() {
    hosts.clear();
  }

  public void readState(State.Read read) {
    for (Iterator i = hosts.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      State.Read project = read.createSubState();
      project.put("path", entry.getKey());
      ((AntSettings) entry.getValue()).readState(project);
      read.put("project", project);
    }
  }

  public void restoreState(State.Restore restore) {
    hosts.clear();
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
}
