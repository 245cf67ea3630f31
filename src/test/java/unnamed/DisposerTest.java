package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Disposing the tree of disposables. */
public class DisposerTest {
  @Test
  public void aDisposableWhoseDisposeCallsBackEndsAndItsChildIsDisposedOnce() {
    final int[] calls = new int[1];
    Disposable parent = new Disposable() {
      public void dispose() {
        // Calls back into Disposer while it is already being disposed; the test expects this to
        // end and the child to be disposed exactly once.
        Disposer.dispose(this);
      }
    };
    Disposer.register(parent, new Disposable() {
      public void dispose() {
        calls[0]++;
      }
    });
    parent.dispose();
    assertEquals(1, calls[0]);
  }
}
