package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class ScopedNode extends FlyChild {


  /**
   * Public and final; getProject returns the same value.
   */
  public final BeeModel project;
  public static final String OBFUSCATION = "obfuscation";
  private Map map = new HashMap();

  public ScopedNode(BeeModel project3) {
    this.project = project3;
  }

  public final FlyModel asNode() {
    // Fails, showing this node's text, when the node is not a FlyModel.
    if (!(this instanceof FlyModel)) {
      throw new IllegalStateException(this.toString());
    }
    return (FlyModel) this;
  }

  public final BeeModel getProject() {
    return project;
  }

  public String getPathID() {
    // No path ID unless a subclass supplies one.
    return null;
  }

  /**
   * The project model (modules and libraries) the layout is built from.
   */
  public BeeModel getBee() {
    return project;
  }

  public BeeModel getStructure() {
    return project;
  }

  public final FlyModel getDesktop() {
    return asNode();
  }
}
