package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * Base of the program's test cases: a call context for the test, a marker whose disposal at
 * tear-down removes the listeners the test added, and a comparison of collected events.
 */
public abstract class BaseTestCase extends TestCase {
  private CallContext testContext;
  private Disposable listenerMarker;

  public BaseTestCase() {
  }

  public BaseTestCase(String name) {
    super(name);
  }

  /**
   * Created on first use and dropped at tear-down, so each test gets its own context.
   */
  public ProjectWindow getTestContext() {
    if (testContext == null) testContext = new CallContext();
    return testContext;
  }

  public Disposable getListenerMarker() {
    if (listenerMarker == null) {
      listenerMarker = new Disposable() {
        public void dispose() {
        }
      };
    }
    return listenerMarker;
  }

  public void tearDown() throws Exception {
    // Disposing the marker removes every listener registered under it; a test that never listened
    // has no marker to dispose.
    if (listenerMarker != null) Disposer.dispose(listenerMarker);
    listenerMarker = null;
    testContext = null;
    super.tearDown();
  }

  /**
   * Compares the events by their text; an expected entry stands for an event whose text begins
   * with it, so an ElementMessage names the event and its source only.
   */
  public static void assertEvents(Object[] expected, List actual) {
    List shown = new ArrayList();
    for (int i = 0; i < actual.size(); i++) {
      String text = String.valueOf(actual.get(i));
      // Only an event at the same position that begins with the expected text is cut down to it,
      // so extra or missing events still show in full when the check fails.
      if (i < expected.length && text.startsWith(String.valueOf(expected[i]))) text = String.valueOf(expected[i]);
      shown.add(text);
    }
    assertEquals(Arrays.asList(expected).toString(), shown.toString());
  }
}
