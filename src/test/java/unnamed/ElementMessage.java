package unnamed;

/**
 * An expected change event: its short class name and the element it came from.
 */
public class ElementMessage {
  private final ModelElement element;
  private final String message;

  public ElementMessage(ModelElement element, String message) {
    this.element = element;
    this.message = message;
  }

  /**
   * The start of the event's own text, e.g. "NameChanged source=module".
   */
  public String toString() {
    // Has to match the start of the event's own text, because assertEvents compares by prefix.
    return message + " source=" + element;
  }
}
