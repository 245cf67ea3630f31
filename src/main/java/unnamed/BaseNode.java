package unnamed;

import org.jdom.Element;

/**
 * Base of the installation tree's nodes: a name, the jar or box it belongs to, and the reading of
 * its element from the project file.
 */
public abstract class BaseNode extends FlyChild implements Node {
  private String name;
  private PathContext context;

  public BaseNode(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * A rename is a change of the entry in its folder, so the layout tree shows the new name.
   */
  public void setName(final String name) {
    execute(new ModelElement.ChangeAction() {
      public void run() {
        BaseNode.this.name = name;
      }
    }, new ModelEvent.Changed(getParentFolder(), this));
  }

  public PathContext getContext() {
    return context;
  }

  public void setContext(PathContext context) {
    this.context = context;
  }

  public ModelElement getParentNode() {
    return getParentElement();
  }

  public NodeTree getParentFolder() {
    return getParentElement() instanceof NodeTree ? (NodeTree) getParentElement() : null;
  }

  public boolean isFolder() {
    return this instanceof NodeTree;
  }

  public NodeTree getFolder() {
    return (NodeTree) this;
  }

  public boolean isPathReference() {
    return this instanceof LibraryNode;
  }

  public LibraryNode getPathReference() {
    return (LibraryNode) this;
  }

  public boolean isFile() {
    return !isFolder() && !isPathReference();
  }

  public boolean isResolved() {
    return true;
  }

  /**
   * A layout node is included in every target or in the targets chosen on its Targets tab.
   */
  public boolean isTargetedElement() {
    return true;
  }

  public ProjectModel getModel() {
    return this instanceof ProjectModel ? (ProjectModel) this : null;
  }

  public String getPathID() {
    return getName();
  }

  public ChildrenInfo getChildrenInfo() {
    return null;
  }

  public String getDisplayText(boolean exact) {
    return getName();
  }

  public String getPresentableText(boolean exact) {
    return getName();
  }

  public String getLabel(boolean exact) {
    return getName();
  }

  /**
   * Reads the node's own attributes, then its content.
   */
  public void read(Element element) throws ReadError {
    readXml(element);
    readContent(element);
  }

  public void readXml(Element element) throws ReadError {
    String name = element.getAttributeValue("name");
    if (name != null) this.name = name;
  }

  public void readContent(Element element) throws ReadError {
  }

  public void delete() {
    if (getParentFolder() instanceof FolderNode) {
      ((FolderNode) getParentFolder()).removeChild2(this);
    }
  }

  /**
   * The node an element of the project file stands for; null for an unknown element.
   */
  public static Node createNode(FolderNode parent, Element element) {
    String name = element.getAttributeValue("name");
    if (name == null) name = "";
    if ("folder".equals(element.getName())) return new FolderNode(name);
    if ("jar".equals(element.getName())) return new FlyJar(name);
    if ("copy".equals(element.getName())) return new CopyNode(name);
    if ("jar-box".equals(element.getName())) return new JarBoxNode(name);
    if ("library".equals(element.getName())) return new LibraryNode();
    return null;
  }
}
