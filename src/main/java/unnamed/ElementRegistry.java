/*
 * Keeps a name-keyed table of elements, each holding an insertion-ordered set of children that are
 * either plain path entries or references to other elements by name. Resolving an element flattens
 * its children into one list: paths are added once, and a reference to a registered element is
 * replaced by that element's own resolved list, which is computed on demand. A reference is kept
 * as-is when its target is not registered, or when the target is still in the middle of resolving,
 * which is how reference cycles end. An element's resolved list is only created by resolve, so
 * resolve (or resolveAll) has to run before toModel, which writes that list into a PathBuilder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ElementRegistry {

  /**
   * Keyed by element name; adding a second element under the same name replaces the first in the
   * table.
   */
  private Map elements = new HashMap();

  public Element addElement(String name) {
    Element element = new Element(this, name);
    elements.put(name, element);
    return element;
  }

  /**
   * Key order of the HashMap is unspecified, but the result is the same either way: an element
   * already resolved through another's reference returns at once from resolve.
   */
  public void resolveAll() {
    Set names = elements.keySet();
    for (Iterator it = names.iterator(); it.hasNext();) {
      String name = (String) it.next();
      Element element = getElement(name);
      element.resolve();
    }
  }

  private Element getElement(String reference) {
    return (Element) elements.get(reference);
  }

  public Element[] getElements() {
    Collection values = elements.values();
    return (Element[]) values.toArray(new Element[values.size()]);
  }

  public static class Element {
    private ElementRegistry owner;

    private String name;

    public static boolean isElementResolving(Element element) {
      return element.isResolving();
    }

    public static abstract class Child {
      public final String name;

      public Child(String name) {
        this.name = name;
      }

      /**
       * Implementations append to the shared resolved list and rely on equals to skip entries
       * already present.
       */
      public abstract void resolveInto(ElementRegistry owner, List resolved);

      public abstract void writeTo(PathBuilder path);

      /**
       * Equality needs the same concrete class and an equal name, so a path "x" and a reference
       * "x" are different entries and both survive de-duplication.
       */
      public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Child child = (Child) o;

        if (name != null ? !name.equals(child.name) : child.name != null) return false;

        return true;
      }

      public int hashCode() {
        return name != null ? name.hashCode() : 0;
      }
    }

    private static class Path extends Child {
      public Path(String name) {
        super(name);
      }

      public void resolveInto(ElementRegistry owner, List resolved) {
        if (!resolved.contains(this)) {
          resolved.add(this);
        }
      }

      public String toString() {
        return name;
      }

      public void writeTo(PathBuilder path) {
        path.addPath(name);
      }
    }

    private static class Ref extends Child {
      public Ref(String name) {
        super(name);
      }

      /**
       * Example: A has path x and ref B; B has paths y and x. Resolving A adds x, resolves B to
       * [y, x], appends y and skips x, giving [x, y]. If B instead referenced A while A is
       * resolving, B's list would keep the entry ref:A.
       */
      public void resolveInto(ElementRegistry owner, List resolved) {
        Element element = findElement(owner, name);
        if (element != null) {
          if (isElementResolving(element)) {
            resolved.add(this);
          } else {
            element.resolve();
            List resolvedRef = element.getResolved();
            for (int i = 0; i < resolvedRef.size(); i++) {
              Child child = (Child) resolvedRef.get(i);
              if (!resolved.contains(child)) {
                resolved.add(child);
              }
            }
          }
        } else {
          resolved.add(this);
        }
      }

      public void writeTo(PathBuilder path) {
        path.addRefId(name);
      }

      public String toString() {
        return "ref:" + name;
      }
    }

    /**
     * Linked sets keep the order children were added and ignore a repeat of the same kind and
     * name.
     */
    private Set children = new LinkedHashSet();
    private Set paths = new LinkedHashSet();

    /**
     * Stays null until resolve runs; once set it marks the element as done, so later resolve calls
     * return immediately.
     */
    private List resolved;

    public Element(ElementRegistry owner, String name) {
      this.owner = owner;
      this.name = name;
    }

    public void addPath(String path) {
      Path p = new Path(path);
      children.add(p);
      paths.add(p);
    }

    public void addRef(String refName) {
      children.add(new Ref(refName));
    }

    public String getName() {
      return name;
    }

    private boolean resolving;

    /**
     * The resolving flag is raised for the whole loop so a reference that leads back here sees
     * this element as in progress instead of recursing forever.
     */
    public void resolve() {
      if (resolved != null) {
        return;
      }
      resolved = new ArrayList();
      resolving = true;
      for (Iterator it = children.iterator(); it.hasNext();) {
        Child child = (Child) it.next();
        child.resolveInto(owner, resolved);
      }
      resolving = false;
    }

    public List getResolved() {
      return resolved;
    }

    /**
     * Walks the resolved list in order, letting each child write itself as a path or a reference
     * id; it reads the list created by resolve.
     */
    public AntElement toModel() {
      PathBuilder path = new PathBuilder(name);
      for (int i = 0; i < resolved.size(); i++) {
        Child child = (Child) resolved.get(i);
        child.writeTo(path);
      }
      return path;
    }

    private boolean isResolving() {
      return resolving;
    }
  }

  public static Element findElement(ElementRegistry elementRegistry, String name) {
    return elementRegistry.getElement(name);
  }
}
