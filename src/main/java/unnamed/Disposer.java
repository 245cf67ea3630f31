package unnamed;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the tree of disposables: a child registered under a parent is disposed when the parent is,
 * children before their parent and the last registered first.
 */
public class Disposer {
  private static final Map children = new IdentityHashMap();
  private static final Map parents = new IdentityHashMap();
  /**
   * Objects whose disposal is in progress, used to stop re-entry.
   */
  private static final Map disposing = new IdentityHashMap();

  public static synchronized void register(Disposable parent, Disposable child) {
    List list = (List) children.get(parent);
    if (list == null) {
      list = new ArrayList();
      children.put(parent, list);
    }
    list.add(child);
    parents.put(child, parent);
  }

  /**
   * A disposable whose own dispose() calls back here while it is being disposed is not disposed
   * twice.
   */
  public static void dispose(Disposable disposable) {
    List list;
    synchronized (Disposer.class) {
      // A nested call for an object already being disposed returns at once.
      if (disposing.put(disposable, disposable) != null) return;
      list = (List) children.remove(disposable);
      Object parent = parents.remove(disposable);
      List siblings = parent == null ? null : (List) children.get(parent);
      if (siblings != null) siblings.remove(disposable);
    }
    // Children and dispose() run outside the lock. Children are walked backwards, so the last
    // registered is disposed first.
    try {
      for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
        dispose((Disposable) list.get(i));
      }
      disposable.dispose();
    } finally {
      synchronized (Disposer.class) {
        disposing.remove(disposable);
      }
    }
  }
}
