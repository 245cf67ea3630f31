package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The vendor's support information: one text per child element of the supportinfo document, such
 * as the support address or the latest version.
 */
public class SupportInfo {
  private final Map entries = new HashMap();

  public void load(Element root) {
    List children = root.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Element child = (Element) children.get(i);
      // A repeated element name keeps the text of the last one, and loading again adds to the
      // entries held so far.
      entries.put(child.getName(), child.getTextTrim());
    }
  }

  public String get(String name) {
    // Null for a name the loaded document did not have.
    return (String) entries.get(name);
  }
}
