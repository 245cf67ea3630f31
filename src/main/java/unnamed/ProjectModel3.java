package unnamed;

import org.jdom.Element;

/**
 * The layout ("fly") model of a project: the installation tree built from the project model's
 * modules and libraries, stored as the "fly" section of the project file.
 */
public class ProjectModel3 extends ScopedNode {
  private final LayoutModel layout;

  public ProjectModel3(Project3 bee) {
    super(bee);
    layout = new LayoutModel(this);
  }

  public Project3 getBee() {
    return getProject();
  }

  public Project3 getWorkspace() {
    return getProject();
  }

  public LayoutModel getLayout() {
    return layout;
  }

  @Override
  public void accept(TreeVisitor visitor, boolean deep) {
    visitor.visit((Element2) this);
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
