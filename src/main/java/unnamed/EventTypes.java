/*
 * Pairs an event type with a listener type, so that Listener registers through ChangeHandler.Typed
 * for Event.class.
 */
package unnamed;

public class EventTypes {
  public static class Event extends ModelElementEvent {
    public Event() {
      super(false);
    }
  }

  public static abstract class Listener extends ChangeHandler.Typed {
    public Listener() {
      super(Event.class);
    }
  }
}
