/*
 * Builds an Ant path element whose children are pathelement entries. Plain paths and property
 * references are deduplicated in separate sets, refid children are added without any check, and
 * extra patterns are written into the element after the base writes it.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class PathBuilder extends AntElement {
  private PathPatternCollector extras = new PathPatternCollector();
  private Set addedPaths = new HashSet();
  private Set referencedPaths = new HashSet();

  /**
   * A null id leaves the id attribute off.
   */
  private PathBuilder(String name, String id) {
    super(name);
    if (id != null) {
      putAttribute("id", id);
    }
  }

  public PathBuilder(String id) {
    this("path", id);
  }

  public String[] getPaths() {
    return (String[]) addedPaths.toArray(new String[addedPaths.size()]);
  }

  public String getId() {
    return getAttribute("id");
  }

  public void addPath(String path) {
    addPathAt(path, Integer.MAX_VALUE);
  }

  public void addPathAt(String path, int position) {
    // A repeated path is ignored, so the position given on its first add is the one that holds.
    if (addedPaths.contains(path)) {
      return;
    }
    AntElement ae = new AntElement("pathelement");
    ae.putAttribute("path", path);
    addChildAt(ae, position);
    addedPaths.add(path);
  }

  public void addPathRef(String classpathRef) {
    addPathRefAt(classpathRef, Integer.MAX_VALUE);
  }

  public void addPathRefAt(String classpathRef, int position) {
    if (referencedPaths.contains(classpathRef)) {
      return;
    }
    // The child holds the name wrapped by toPropertyRef, but the raw name is what is tracked, so
    // adding the same name twice yields one child.
    addChildAt(new AntElement("pathelement").putAttribute("path", toPropertyRef(classpathRef)), position);
    referencedPaths.add(classpathRef);
  }

  @Override
  public Element writeTo(Element root) {
    Element result = super.writeTo(root);
    extras.writeTo(result);
    return result;
  }

  /**
   * Unlike addPath and addPathRef, this does no duplicate check.
   */
  public void addRefId(String refid) {
    AntElement ae = new AntElement("path");
    addChild(ae);
    ae.putAttribute("refid", refid);
  }

  public static class Inline extends PathBuilder {
    /**
     * Passing (id, null) selects the private two-argument constructor, so id becomes the element
     * name and no id attribute is set.
     */
    public Inline(String id) {
      super(id, null);
    }
  }
}
