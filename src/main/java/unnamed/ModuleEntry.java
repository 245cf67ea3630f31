package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One jar of the installation layout as the generator packs it: the layout node that owns it, the
 * jar's name under the layout, the files and folders copied in as they are (roots), and the source
 * roots whose compiled classes go in (content entries).
 */
public class ModuleEntry {
  private final ProjectModel owner;
  private final String jarName;
  private final List roots = new ArrayList();
  private final List contentEntries = new ArrayList();

  public ModuleEntry(ProjectModel owner, String jarName) {
    this.owner = owner;
    this.jarName = jarName;
  }

  /**
   * The folders and files a jar box packs.
   */
  public void setProperties(List roots) {
    // Replaces the roots and keeps the content entries. Call it before addElement, or it drops the
    // roots added there.
    this.roots.clear();
    this.roots.addAll(roots);
  }

  /**
   * A source root adds its compiled classes; any other element is packed as it is.
   */
  public void addElement(PathElement element) {
    if (element instanceof SourceRoot)
      contentEntries.add(element);
    else
      roots.add(element);
  }

  public ProjectModel getOwner() {
    return owner;
  }

  public String getJarName() {
    return jarName;
  }

  /**
   * The live lists are returned, so callers see later additions.
   */
  public List getRoots() {
    return roots;
  }

  public List getContentEntries() {
    return contentEntries;
  }
}
