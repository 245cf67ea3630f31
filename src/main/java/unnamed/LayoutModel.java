/*
 * Keeps a project's layout as one root folder and serves it as tree root, source set and path
 * context. The root is an anonymous folder with no path ID that presents itself as a folder, and
 * visitors see the model before the root. Saving writes the tree under a "layout" element. Loading
 * builds a fresh root before reading.
 */
package unnamed;

import org.jdom.Element;

public class LayoutModel extends FlyChild implements PathContext {
  private FolderNode rootFolder;
  private ScopedNode owner;

  public LayoutModel(ScopedNode owner) {
    attachTo(owner);
    this.owner = owner;
    initRoot();
  }

  private void initRoot() {
    rootFolder = new FolderNode("root") {
      @Override
      public String getPathID() {
        return null;
      }

      @Override
      public IconSource createPresentation() {
        return new FolderPresentation(this);
      }
    };

    rootFolder.attachTo(this);
    rootFolder.setContext(this);
  }

  public final NodeTree getRootFolder() {
    return rootFolder;
  }

  @Override
  public void accept(TreeVisitor visitor, boolean visitChildren) {
    visitor.visit(this);
    if (visitChildren) {
      rootFolder.accept(visitor, visitChildren);
    }
  }

  @Override
  public void write(Element element) throws WriteError {
    rootFolder.write(addElement(element, "layout"));
  }

  @Override
  public void read(Element projectElement) throws ReadError {
    Element layoutElement = findOrCreateChild(projectElement, "layout");

    // A new root replaces the old one, so references taken from getRootFolder before read still
    // point at the discarded tree.
    initRoot();
    Element rootElement = findOrCreateChild(layoutElement, "folder", "root");
    rootFolder.read(rootElement);
  }

  public String getPathID() {
    return null;
  }

  public ChildrenInfo getChildrenInfo() {
    return new ChildrenInfo().addPath("root", rootFolder);
  }

  public Node getNodeByPath(String path) {
    if (path == null) return null;
    if ("/".equals(path)) return rootFolder;

    Node traveler = rootFolder;

    // first element is root folder
    String[] fragments = path.split("/");
    // Splitting "/a/b" gives ["", "a", "b"]; index 0 stands for the root and is skipped, then each
    // part is looked up among the current node's "file" children. An empty path yields [""] and
    // returns the root; any missing part returns null.
    for (int i = 1; i < fragments.length; i++) {
      String part = fragments[i];
      TrackableNode next = traveler.getChildrenInfo().findPath("file", part);

      if (next == null) return null;
      traveler = (Node)next;
    }

    return traveler;
  }

  public NodeTree getRoot() {
    return getRootFolder();
  }

  /**
   * The layout itself has no file to list.
   */
  public boolean hasPath() {
    return false;
  }

  public FilePath getSourcePath() {
    return null;
  }

  public NodeTree getSourceSet() {
    return getRootFolder();
  }
}
