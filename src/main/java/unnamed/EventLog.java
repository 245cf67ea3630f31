package unnamed;

/**
 * An entry of the application's event log: a message with optional details.
 */
public abstract class EventLog {
  private final String message;
  private final String details;

  public EventLog(String message, String details) {
    this.message = message;
    this.details = details;
  }

  public String getMessage() {
    return message;
  }

  public String getDetails() {
    return details;
  }

  public String toString() {
    // Without details only the message shows; with them the text reads "message: details".
    return details == null ? message : message + ": " + details;
  }

  /**
   * An informational entry, such as an error or warning reported by a call context.
   */
  public static class Info extends EventLog {
    public Info(String message, String details) {
      super(message, details);
    }

    public Info(String message) {
      // Details stay null, so toString gives the bare message.
      this(message, null);
    }
  }
}
