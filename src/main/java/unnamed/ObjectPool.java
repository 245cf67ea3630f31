/*
 * Fixed-size pool of reusable objects guarded by one lock. Each entry's object is made by the
 * factory on the first acquire of that entry and is kept after release for reuse. acquire and
 * release share a cursor and scan from it to the end, then wrap to the start. When every entry is
 * busy and the pool is expandable, one entry is added per exhausted acquire.
 */
package unnamed;

public class ObjectPool
{
  private ValueSupplier factory;
  private ValueCallback onAcquire;
  private DisposeCallback onRelease;
  private String name;
  private PoolEntry[] q;
  /**
   * Shared scan position. acquire and release both leave it at the entry they used, so the next
   * scan starts there.
   */
  private int cursor = 0;
  private boolean expandable = true;
  private final Object lock = new Object();

  public ObjectPool(String name, int qlen, ValueSupplier factory, ValueCallback onAcquire, DisposeCallback onRelease)
  {
    assert factory != null;
    this.name = name;
    this.factory = factory;
    this.onAcquire = onAcquire;
    this.onRelease = onRelease;
    q = new PoolEntry[qlen];
    for (int i = 0; i < qlen; i++)
      q[i] = new PoolEntry();
  }

  public ObjectPool(int qlen, ValueSupplier factory, ValueCallback onAcquire, DisposeCallback onRelease)
  {
    this("noname", qlen, factory, onAcquire, onRelease);
  }

  private void grow()
  {
    // The array grows by exactly one entry, and each growth copies the whole array.
    PoolEntry[] ql = new PoolEntry[q.length + 1];
    System.arraycopy(q, 0, ql, 0, q.length);
    ql[q.length] = new PoolEntry();
    q = ql;
  }

  public boolean isExpandable()
  {
    return expandable;
  }

  public void setExpandable(boolean expandable)
  {
    this.expandable = expandable;
  }

  /**
   * @throws RuntimeException if the object pool is exhausted.
   */
  public Object acquire()
  {
    synchronized (lock)
    {
      // The scan is two-pass. For example, with 4 entries, cursor at 2, entries 2 and 3 busy and
      // entry 0 free: the first pass ends with cursor at 4, the cursor wraps to 0, and the second
      // pass returns entry 0.
      int start = cursor;

      Object result = tryAcquire(q.length);
      if (result != null)
        return result;

      // Wrap around and scan the entries before the starting position.
      if (cursor == q.length)
        cursor = 0;
      result = tryAcquire(start);
      if (result != null)
        return result;

      // The cursor is set to the old length, which is the index of the entry grow adds, so the
      // final tryAcquire takes that new entry.
      if (isExpandable())
      {
        cursor = q.length;
        grow();
        System.out.println(name + " - pool was expanded to " + q.length);
        return tryAcquire(q.length);
      }
    }
    // Reached only when the pool is not expandable and every entry is busy.
    throw new RuntimeException(name + " - pool alloc: ObjectPool exhausted");
  }

  private Object tryAcquire(int range)
  {
    while (cursor < range)
    {
      if (q[cursor].state == PoolEntry.AVAILABLE)
      {
        q[cursor].state = PoolEntry.BUSY;
        Object result = q[cursor].value;
        // The factory runs only for an entry that has never held a value, but onAcquire runs on
        // every acquire.
        if (result == null)
        {
          q[cursor].value = result = factory.getValue();
        }
        if (onAcquire != null)
          onAcquire.accept(result);
        return result;
      }
      cursor++;
    }
    return null;
  }

  /**
   * Frees the specified <code>obj</code>, that is no longer used.
   * Acquires its lock first.
   * @param obj the object to dispose, must be not <code>null</code>.
   */
  public void release(Object obj)
  {
    assert obj != null;
    synchronized (lock)
    {
      int start = cursor;
      // Entries are matched by identity, with the same two-pass scan as acquire.
      if (tryRelease(obj, q.length))
        return;
      if (cursor == q.length)
        cursor = 0;
      if (tryRelease(obj, start))
        return;
    }
    // Thrown for an object that this pool never handed out.
    throw new RuntimeException("dispose: Object not found");
  }

  private boolean tryRelease(Object obj, int range)
  {
    // Find the object.
    while (cursor < range)
    {
      if (q[cursor].value == obj)
      {
        // onRelease runs before the state check, so releasing an already available entry still
        // calls it before throwing.
        if (onRelease != null)
          onRelease.onDispose(obj);

        if (q[cursor].state != PoolEntry.BUSY)
          throw new RuntimeException("Duplicate ObjectPool dispose");

        q[cursor].state = PoolEntry.AVAILABLE;
        return true;
      }
      cursor++;
    }
    return false;
  }

  private final class PoolEntry
  {
    public Object value;
    public int state;

    /**
     * A new entry's state defaults to 0, which is AVAILABLE.
     */
    public static final int AVAILABLE = 0;
    public static final int BUSY = 1;
  }
}
