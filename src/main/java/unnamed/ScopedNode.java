package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class ScopedNode extends FlyChild {


  /**
   * Public and final; getProject returns the same value.
   */
  public final Project3 project;
  public static final String OBFUSCATION = "obfuscation";
  private Map map = new HashMap();

  public ScopedNode(Project3 project3) {
    this.project = project3;
  }

  public final ProjectModel3 asNode() {
    // Fails, showing this node's text, when the node is not a ProjectModel3.
    if (!(this instanceof ProjectModel3)) {
      throw new IllegalStateException(this.toString());
    }
    return (ProjectModel3) this;
  }

  public final Project3 getProject() {
    return project;
  }

  public String getPathID() {
    // No path ID unless a subclass supplies one.
    return null;
  }

  /**
   * The project model (modules and libraries) the layout is built from.
   */
  public Project3 getBee() {
    return project;
  }

  public Project3 getStructure() {
    return project;
  }

  public final ProjectModel3 getDesktop() {
    return asNode();
  }
}
