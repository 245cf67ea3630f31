/*
 * Collects JDK definitions from a jdk.table XML tree. readFrom walks the tree and calls rejects
 * for each /application/component/jdk element. rejects reads that element's name, version,
 * homePath, type and class-path roots, builds one LibraryItem and appends it to jdks. Callers then
 * read the list through getJdks, in the order the elements appear in the document.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Parses IDEA jdk.table.xml configuration.
 */
public class JdkTableReader extends XmlElementHandler {
  /**
   * Filled only by rejects, one item per jdk element.
   */
  private ArrayListEx jdks = new ArrayListEx(1);
  private static String versionPrefix = "java version \"";
  private BeeModel project;

  public JdkTableReader(BeeModel project) {
    this.project = project;
  }

  public void readFrom(Element jdkTableElement) {
    new XmlElementVisitor(jdkTableElement)
        .addHandler("/application/component/jdk", this)
        .visit();
  }

  public List getJdks() {
    return jdks.getReadOnlyList();
  }

  private String simplifyVersion(String jdkVersion) {
    // turn java version "1.5.0_11" into 1.5
    if (jdkVersion.startsWith(versionPrefix)) {
      // Removes the prefix and the final character, the closing quote.
      jdkVersion = jdkVersion.substring(versionPrefix.length(), jdkVersion.length() - 1);
      int second = jdkVersion.indexOf('.');
      // Only a version with at least two dots is cut at the second one; for example 1.8 has no
      // second dot and is returned unchanged, while 1.5.0_11 is cut at index 3 to give 1.5.
      if (second != -1 && second < jdkVersion.length()) {
        int third = jdkVersion.indexOf('.', second + 1);
        if (third != -1) {
          jdkVersion = jdkVersion.substring(0, third);
        }
      }
    }
    return jdkVersion;
  }

  public boolean rejects(Element jdkElement) {
    // These defaults hold when a child is absent; when a child appears twice, the later one
    // overrides the earlier.
    String name = "<noname>";
    String version = "1.5";
    String homePath = "";
    List children = jdkElement.getChildren();
    List roots = new ArrayList();
    boolean enabled = true;

    for (int i = 0; i < children.size(); i++) {
      Element child = (Element) children.get(i);
      if ("name".equals(child.getName())) {
        name = child.getAttributeValue("value");
      } else if ("version".equals(child.getName())) {
        version = simplifyVersion(child.getAttributeValue("value"));
      } else if ("homePath".equals(child.getName())) {
        homePath = child.getAttributeValue("value");
      } else if ("roots".equals(child.getName())) {
        // Only the classPath part of roots is collected; any other children of roots are skipped.
        Element classPath = child.getChild("classPath");
        if (classPath != null) {
          collectRoots(classPath, roots);
        }
      } else if ("type".equals(child.getName())) {
        String identifier = child.getAttributeValue("value");
        // only standard JDKs are enabled
        enabled = !"IDEA JDK".equals(identifier);
      }
    }
    // With no homePath child, the empty default path is handed to the element factory.
    PathElement homeDir = project.getElementFactory().createElement(project, homePath);
    LibraryItem jdk = new LibraryItem(name, homeDir, version);
    jdk.setEnabled2(enabled);
    jdk.setFiles((String[]) roots.toArray(new String[roots.size()]));
    jdks.add(jdk);
    return false;
  }

  /**
   * Walks roots depth-first in document order: composite roots recurse, simple roots with a url
   * are added after PathUtil.stripUrlPrefix, and roots of any other type, or simple roots without
   * a url, are ignored.
   */
  private void collectRoots(Element parent, List roots) {
    List children = parent.getChildren("root");
    for (int i = 0; i < children.size(); i++) {
      Element root = (Element) children.get(i);
      String type = root.getAttributeValue("type");
      if ("composite".equals(type)) {
        collectRoots(root, roots);
      } else if ("simple".equals(type)) {
        String url = root.getAttributeValue("url");
        if (url != null) {
          roots.add(PathUtil.stripUrlPrefix(url));
        }
      }
    }
  }
}
