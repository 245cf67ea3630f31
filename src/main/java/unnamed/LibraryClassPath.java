/*
 * A named library entry holding an ordered map from path string to PathElement. addLibraryPath and
 * removeLibraryPath change that map inside execute, each paired with a model change event.
 * getPaths, visit, write and getChildrenInfo work on copies of the map's values in insertion
 * order. read rebuilds entries from "path" child elements through addLibraryPath, and write emits
 * one "path" element per entry with macros expanded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class LibraryClassPath extends DependencyNode implements LibraryEntry, PathElement.Owner {
  /**
   * Keyed by PathElement.getPath(). LinkedHashMap keeps insertion order, so XML output and visits
   * follow the order in which paths were added.
   */
  private Map paths = new LinkedHashMap();
  private LibraryContainer library;
  private boolean missing;
  private WeakElementFacade facadeHelper = new WeakElementFacade(this);
  private FacadeHolder presentationHelper = new FacadeHolder(this);
  private String name2;
  private final List listeners = new ArrayList();

  public LibraryClassPath(String name) {
    super( name );
    this.name2 = name;
  }

  public void addPath(String path) {
    assert path != null;
    // The new PathElement is created against resolveProject(true) and then goes through the same
    // duplicate check as any other added path.
    addLibraryPath( new PathElement(resolveProject(true), path));
  }

  public PathElement addLibraryPath(PathElement path) {
    assert path != null;
    final String name = path.getPath();
    // One-element array so the anonymous change action can reach the element. If a path with the
    // same string is already present, that stored element is returned, the argument is ignored,
    // and no event is fired.
    final PathElement[] result = {(PathElement) paths.get(name)};
    if (result[0] != null) return result[0];
    result[0] = path;
    // Attaching, map insertion and setting the presentation all happen inside the change action,
    // executed together with a LibraryClassPathAdded event.
    execute(new ModelElement.ChangeAction() {
      public void run() {
        result[0].attachTo(LibraryClassPath.this);
        getPathMap(LibraryClassPath.this).put(name, result[0]);
        path.setPresentation(new TitledOneIcon(result, "/nodes/file.png"));
      }
    }, new ModelChangeEvent.LibraryClassPathAdded(path));
    return result[0];
  }

  public void removeLibraryPath(PathElement path) {
    // Lookup is by path string. A path that is not in the map is ignored and no removal event is
    // fired.
    if (!paths.containsKey(path.getPath())) return;
    execute(new ModelElement.ChangeAction() {
      public void run() {
        getPathMap(LibraryClassPath.this).remove(path.getPath());
        path.detach();
      }
    }, new ModelChangeEvent.LibraryClassPathRemoved(path) );
  }

 public void removeChild(PathElement path) {
    removeLibraryPath(path);
  }

  /**
   * Returns a new list, so callers can modify it without touching the map.
   */
  public List getPaths() {
    ArrayList list = new ArrayList();
    list.addAll(paths.values());
    return list;
  }

  @Override
  public void visit(ProjectVisitor visitor, boolean recurse) {
    // The group itself is visited before its paths, and paths are visited only when recurse is
    // true.
    visitor.visitGroup(this);
    if (recurse) {
      List list = getPaths();
      for (int i = 0; i < list.size(); i++) {
        PathElement pathElement = (PathElement) list.get(i);
        pathElement.visit(visitor, recurse);
      }
    }
  }

  public LibraryContainer getOwner() {
    return library;
  }

  public boolean isEnabled() {
    return missing;
  }

  public void setEnabled(boolean missing) {
    this.missing = missing;
  }


  public void setOwner(LibraryContainer library) {
    this.library = library;
  }

  public String getPathID() {
    return getName();
  }

  @Override
  public void write(Element element) throws XmlPersistable.WriteError {
    element.setAttribute("name", getName());

    List list = getPaths();
    for (int i = 0; i < list.size(); i++) {
      PathElement pathElement = (PathElement) list.get(i);
      Element pathEl = new Element("path");
      // The XML text is the macro-expanded form of the path, and the element's own attributes are
      // saved onto the same "path" element.
      String expanded = pathElement.expandMacros();

      pathEl.setText( expanded );
      pathElement.saveAttributes(pathEl);
      element.addContent( pathEl );
    }
  }

  @Override
  public void read(Element element) throws XmlPersistable.ReadError {
    List path = findOrCreateChildren( element, "path");
    for (int i = 0; i < path.size(); i++) {
      Element pathElement = (Element) path.get(i);
      String text = pathElement.getTextTrim();

      // Each trimmed text is turned into an element by the cache under the parent group. Texts
      // that repeat a path already present collapse in addLibraryPath.
      PathElement pathElement1 = getCache().createElement(getParentGroup(), text);
      pathElement1.loadAttributes( pathElement );
      addLibraryPath( pathElement1 );
    }
  }

  public ChildrenInfo getChildrenInfo() {
    ChildrenInfo info = new ChildrenInfo();
    info.addPaths("path", getPaths() );
    return info;
  }

  @Override
  public IconSource createPresentation() {
    return new IconSource.Impl("/nodes/libraryOpen.png", "/nodes/libraryClosed.png") {
      public String getText(boolean b) {
        return getName();
      }
    };
  }

  @Override
  public void delete() {
    // Requires setOwner to have been called, since removal goes through the owning library
    // container.
    library.removeModule(this);
  }

  public List getListenerList() {
    return listeners;
  }

  public Dependee.Facade getFacade() {
    return facadeHelper;
  }

  public ChildNode.Facade getLayoutFacade() {
    return presentationHelper;
  }

  @Override
  public boolean isTargetedElement() {
    return true;
  }

  /**
   * Returns the live map, not a copy; the anonymous change actions above use it to mutate paths.
   */
  public static Map getPathMap(LibraryClassPath path) { return path.paths; }
}
