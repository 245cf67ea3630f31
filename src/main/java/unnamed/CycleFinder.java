package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Splits a graph into its strongly connected components (Tarjan): each returned list holds the
 * vertices of one component, so a list longer than one is a dependency cycle. A component comes
 * after every component it depends on.
 */
public class CycleFinder {
  private int index;
  private final HashMap indexes = new HashMap();
  private final HashMap lowLinks = new HashMap();
  private final Stack stack = new Stack();
  private ArrayList<ArrayList<Vertex>> components;

  public ArrayList findCycles(ArrayList vertices) {
    // All state is reset on each call, so one finder can be reused, though not by two threads at
    // once.
    index = 0;
    indexes.clear();
    lowLinks.clear();
    stack.clear();
    components = new ArrayList<ArrayList<Vertex>>();
    for (int i = 0; i < vertices.size(); i++) {
      Vertex v = (Vertex) vertices.get(i);
      if (!indexes.containsKey(v))
        connect(v);
    }
    return components;
  }

  private void connect(Vertex v) {
    indexes.put(v, Integer.valueOf(index));
    lowLinks.put(v, Integer.valueOf(index));
    index++;
    stack.push(v);
    ArrayList edges = v.getChildren();
    for (int i = 0; i < edges.size(); i++) {
      Vertex w = (Vertex) edges.get(i);
      if (!indexes.containsKey(w)) {
        // The recursion goes as deep as the longest path, so a very long dependency chain can
        // overflow the stack.
        connect(w);
        lowLinks.put(v, Integer.valueOf(Math.min(low(v), low(w))));
      } else if (stack.contains(w)) {
        lowLinks.put(v, Integer.valueOf(Math.min(low(v), ((Integer) indexes.get(w)).intValue())));
      }
    }
    if (low(v) == ((Integer) indexes.get(v)).intValue()) {
      ArrayList<Vertex> component = new ArrayList<Vertex>();
      Vertex w;
      do {
        w = (Vertex) stack.pop();
        // Inserting at index 0 keeps the component's vertices in the order they were pushed.
        component.add(0, w);
      } while (w != v);
      components.add(component);
    }
  }

  private int low(Vertex v) {
    return ((Integer) lowLinks.get(v)).intValue();
  }
}
