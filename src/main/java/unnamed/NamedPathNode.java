/*
 * A simple tree of named file locations: each node holds a name and a FilePath and collects child
 * nodes, which callers can read only through a read-only view.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class NamedPathNode {

  private String name;
  private FilePath location;
  private ArrayListEx children = new ArrayListEx();

  public NamedPathNode(String name, FilePath location) {
    this.name = name;
    this.location = location;
  }

  public String getName() {
    return name;
  }

  public FilePath getLocation() {
    return location;
  }

  public void addChild(NamedPathNode path) {
    children.add(path);
  }

  public List getChildren() {
    return children.getReadOnlyList();
  }

}
