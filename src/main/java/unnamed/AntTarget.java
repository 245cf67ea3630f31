/*
 * Models an Ant target element whose name, dependency list, if/unless conditions and description
 * are all stored as element attributes through putAttribute. The getters read the same attributes
 * back, and writeText builds a target from a JDOM element.
 */
package unnamed;

import java.util.ArrayList;

import org.jdom.Element;

public class AntTarget extends AntElement {

    /**
     * Holds every name passed to addDependency, in call order. A repeated name is appended again
     * rather than skipped.
     */
    public ArrayList dependencies = new ArrayList();

    public AntTarget(String name) {
      super("target");
      putAttribute("name", name);
    }

    public String getTargetName() {
      return getAttribute("name");
    }

    /**
     * The depends attribute is rebuilt from the whole list on each call. For example, adding
     * "compile" and then "jar" yields depends="compile,jar", with no trailing comma.
     */
    public void addDependency(String name) {
      dependencies.add(name);
      StringBuffer b = new StringBuffer();
      for (int i = 0; i < dependencies.size(); i++) {
        b.append((String)dependencies.get(i));
        if (i != dependencies.size() - 1) b.append(",");
      }
      putAttribute("depends", b.toString());
    }

    public void setIf(String property) {
      putAttribute("if", property);
    }

    public void setUnless(String property) {
      putAttribute("unless", property);
    }

    public void setDescription(String d) {
      putAttribute("description", d);
    }

    public String getDescription() {
      return getAttribute("description");
    }

    /**
     * Returns null for any element not named "target". Only the name attribute is carried over to
     * the new target.
     */
    public static AntTarget writeText(Element element) {
      if (!"target".equals(element.getName())) return null;
      AntTarget target = new AntTarget(element.getAttributeValue("name"));


      return target;
    }

  }
