package unnamed;

import java.util.ArrayList;

/**
 * A node of a dependency graph (ModuleIndex): a value, the vertices it depends on (its edges), and
 * the state a depth-first walk (NodeTraverser) leaves on it.
 */
public class Vertex {
  private final Object value;
  private final ArrayList edges = new ArrayList();
  /**
   * Fresh vertices start BLANK; reset() returns them here.
   */
  private VisitState visitState = VisitState.BLANK;
  private int discoveryIndex;
  private int finishIndex;

  public Vertex(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  /**
   * Each dependency is recorded once, in the order first added.
   */
  public void addEdge(Vertex dependency) {
    // Vertex keeps Object.equals, so only the same instance counts as a duplicate. The check scans
    // the list, linear in edge count.
    if (!edges.contains(dependency))
      edges.add(dependency);
  }

  public ArrayList getChildren() {
    // Returns the live list; adding through it skips the once-only rule of addEdge.
    return edges;
  }

  public VisitState getVisitState() {
    return visitState;
  }

  public void setVisitState(VisitState visitState) {
    this.visitState = visitState;
  }

  public int getDiscoveryIndex() {
    return discoveryIndex;
  }

  public void setDiscoveryIndex(int discoveryIndex) {
    this.discoveryIndex = discoveryIndex;
  }

  public int getFinishIndex() {
    return finishIndex;
  }

  public void setFinishIndex(int finishIndex) {
    this.finishIndex = finishIndex;
  }

  /**
   * Clears only the walk state, not the edges, so the graph can be walked again.
   */
  public void reset() {
    visitState = VisitState.BLANK;
    discoveryIndex = 0;
    finishIndex = 0;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
