package unnamed;

/**
 * Pool of string buffers; a buffer comes back empty to its next user.
 */
public class StringBufferPool extends ObjectPool {
  private static final ValueSupplier FACTORY = new ValueSupplier() {
    public Object getValue() {
      return new StringBuffer();
    }
  };
  /**
   * Clears each returned buffer so the next acquire gets it empty; setLength(0) keeps the buffer's
   * capacity.
   */
  private static final DisposeCallback RESET = new DisposeCallback() {
    public void onDispose(Object value) {
      ((StringBuffer) value).setLength(0);
    }
  };

  private StringBufferPool(String name, int size) {
    super(name, size, FACTORY, null, RESET);
  }

  public static StringBufferPool create(String name, int size) {
    return new StringBufferPool(name, size);
  }

  public static StringBufferPool create(int size) {
    // Pools made without a name all share the name "noname".
    return create("noname", size);
  }

  @Override
  public StringBuffer acquire() {
    return (StringBuffer) super.acquire();
  }

  public StringBuffer obtain() {
    return acquire();
  }
}
