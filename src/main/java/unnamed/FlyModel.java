package unnamed;

import org.jdom.Element;

/**
 * The layout ("fly") model of a project: the installation tree built from the project model's
 * modules and libraries, stored as the "fly" section of the project file.
 */
public class FlyModel extends ScopedNode {
  private final LayoutModel layout;

  public FlyModel(BeeModel bee) {
    super(bee);
    layout = new LayoutModel(this);
  }

  /**
   * getBee and getWorkspace return the same project, and getLayout, getFileTree and
   * getInstallation return the one layout.
   */
  public BeeModel getBee() {
    return getProject();
  }

  public BeeModel getWorkspace() {
    return getProject();
  }

  public LayoutModel getLayout() {
    return layout;
  }

  @Override
  public void accept(TreeVisitor visitor, boolean deep) {
    // The cast selects the visit(ModelElement) overload; the model is visited before its layout,
    // and the layout is visited only when deep is set.
    visitor.visit((ModelElement) this);
    if (deep) {
      layout.accept(visitor, deep);
    }
  }

  public void write(Element element) throws WriteError {
    layout.write(element);
  }

  public void read(Element element) throws ReadError {
    layout.read(element);
  }

  public ChildrenInfo getChildrenInfo() {
    return new ChildrenInfo().addPath("layout", layout);
  }

  public LayoutModel getFileTree() {
    return layout;
  }

  public LayoutModel getInstallation() {
    return layout;
  }
}
