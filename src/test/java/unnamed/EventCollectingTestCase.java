/*
 * Test base that records every ModelElementEvent from the elements it listens to in messages, then
 * checks the recorded list against expected events and empties it. setUp clears the list.
 * addStrings builds one ElementMessage per string, all for the same element, before checking.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class EventCollectingTestCase extends BaseTestCase {
  public List messages = new ArrayList();

  @Override
  public void setUp() throws Exception {
    super.setUp();
    messages.clear();
  }

  public void addStrings(ModelElement element, String[] strings) {
    List events = new ArrayList();
    for (int i = 0; i < strings.length; i++) {
      events.add(new ElementMessage(element, strings[i]));
    }
    dispatchMessages(events.toArray(new Object[events.size()]));
  }

  public void dispatchMessages(Object[] events) {
    assertEvents(events, messages);
    messages.clear();
  }

  public void listenTo(ModelElement sink) {
    sink.addListener(new ChangeHandler() {
      public void onChange(ModelElementEvent event) {
        messages.add(event);
      }
    }, new Dispatcher.Source(), getListenerMarker());
  }
}
