/*
 * Keeps a set of items, each dropped when its paired disposable is disposed, and hands them out as
 * an array of the given element type, rebuilt lazily after any change.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Set;

public class DisposableSet {

  private Set items = new HashSet();
  private Object[] cache;
  private Class type;

  public DisposableSet(final Class type) {
    this.type = type;
  }

  public void register(final Object item, final Disposable disposable) {
    items.add(item);
    cache = null;
    Disposer.register(disposable, new Disposable() {
      public void dispose() {
        items.remove(item);
        cache = null;
      }
    });
  }

  private void refreshCache() {
    if (cache == null) {
      cache = (Object[])Array.newInstance(type, items.size());
      items.toArray(cache);
    }
  }

  /**
   * Returns the same cached array on each call until an item is added or removed.
   */
  public Object[] toArray() {
    refreshCache();
    return cache;
  }

}
