package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Dependency graph of modules: one vertex per module, kept in the order first asked for.
 */
public class ModuleIndex {
  private final LinkedHashMap vertices = new LinkedHashMap();

  /**
   * Equal values get the same vertex. A new value is appended, and getVertices returns a copy in
   * that order.
   */
  public Vertex getVertex(Object value) {
    Vertex vertex = (Vertex) vertices.get(value);
    if (vertex == null) {
      vertex = new Vertex(value);
      vertices.put(value, vertex);
    }
    return vertex;
  }

  public ArrayList getVertices() {
    return new ArrayList(vertices.values());
  }
}
