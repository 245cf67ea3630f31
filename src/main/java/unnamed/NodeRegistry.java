package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values kept by key, several per key, in the order they were put; ObjectNode keeps its nodes by
 * value in the node map.
 */
public class NodeRegistry {
  private final Map values = new LinkedHashMap();
  private final Map nodeMap = new LinkedHashMap();
  private final Set visiting = new java.util.HashSet();
  private final Map rootNodes = new LinkedHashMap();

  public void put(Object key, Object value) {
    // A key's list is made on its first put; later puts append, and duplicates are kept.
    List list = (List) values.get(key);
    if (list == null) {
      list = new ArrayList();
      values.put(key, list);
    }
    list.add(value);
  }

  /** The values put under the key; empty when there are none. */
  public List get(Object key) {
    List list = (List) values.get(key);
    // With no values, a new empty list is returned; adding to it stores nothing. Otherwise the
    // live list is returned.
    return list == null ? new ArrayList() : list;
  }

  public Set keys() {
    // Keys in the order they were first put.
    return values.keySet();
  }

  public Map getNodeMap() {
    return nodeMap;
  }

  /** The values being visited by a walk over the nodes. */
  public Set getVisiting() {
    return visiting;
  }

  /** The root node of each value that has one. */
  public Map getRootNodes() {
    return rootNodes;
  }
}
