package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * The path of a trackable node from the top of its tree: one segment per level, the group the
 * parent's ChildrenInfo holds the node in, and its path id when it has one, e.g.
 * "bee/module:core/source:src%2Fmain". The project file refers to elements by these paths.
 */
public final class TrackablePath {
  private final String path;

  private TrackablePath(String path) {
    this.path = path;
  }

  public static TrackablePath of(TrackableNode node) {
    List segments = new ArrayList();
    TrackableNode current = node;
    while (current.getParentElement() instanceof TrackableNode) {
      TrackableNode parent = (TrackableNode) current.getParentElement();
      ChildrenInfo info = parent.getChildrenInfo();
      String group = info != null ? info.getGroup(current) : null;
      String id = current.getPathID();
      String segment = escape(group != null ? group : "");
      if (id != null) {
        segment += ":" + escape(id);
      }
      segments.add(0, segment);
      current = parent;
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < segments.size(); i++) {
      if (i > 0) sb.append('/');
      sb.append(segments.get(i));
    }
    return new TrackablePath(sb.toString());
  }

  /**
   * Finds the node with the given path in the tree of the given element; null when any segment
   * does not resolve.
   */
  public static TrackableNode resolve(ModelElement anyNode, String path) {
    ModelElement top = anyNode;
    while (top.getParentElement() instanceof TrackableNode) {
      top = top.getParentElement();
    }
    if (!(top instanceof TrackableNode) || path == null) return null;
    TrackableNode current = (TrackableNode) top;
    if (path.length() == 0) return current;
    String[] segments = path.split("/");
    for (int i = 0; i < segments.length && current != null; i++) {
      ChildrenInfo info = current.getChildrenInfo();
      if (info == null) return null;
      int colon = segments[i].indexOf(':');
      if (colon < 0) {
        current = info.findPath(unescape(segments[i]), null);
      } else {
        current = info.findPath(unescape(segments[i].substring(0, colon)), unescape(segments[i].substring(colon + 1)));
      }
    }
    return current;
  }

  /**
   * Writes the paths of the nodes as "element" children of a new child with the given name; none
   * is written for an empty collection.
   */
  public static void writeReferences(Element parent, String name, Collection nodes) {
    if (nodes.isEmpty()) return;
    Element list = new Element(name);
    for (Iterator i = nodes.iterator(); i.hasNext();) {
      list.addContent(new Element("element").setAttribute("path", ((TrackableNode) i.next()).getTrackablePath().asString()));
    }
    parent.addContent(list);
  }

  /**
   * The nodes written by writeReferences that still resolve in the tree of the given element.
   */
  public static List readReferences(Element parent, String name, ModelElement anyNode) {
    List result = new ArrayList();
    Element list = parent.getChild(name);
    if (list == null) return result;
    List children = list.getChildren("element");
    for (int i = 0; i < children.size(); i++) {
      TrackableNode node = resolve(anyNode, ((Element) children.get(i)).getAttributeValue("path"));
      if (node != null) result.add(node);
    }
    return result;
  }

  public static ChildrenInfo createChildrenInfo(List children, String group) {
    return new ChildrenInfo().addPaths(group, children);
  }

  public String asString() {
    return path;
  }

  public String toString() {
    return path;
  }

  public boolean equals(Object o) {
    return o instanceof TrackablePath && ((TrackablePath) o).path.equals(path);
  }

  public int hashCode() {
    return path.hashCode();
  }

  private static String escape(String s) {
    return s.replaceAll("%", "%25").replaceAll("/", "%2F").replaceAll(":", "%3A");
  }

  private static String unescape(String s) {
    return s.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%25", "%");
  }
}
