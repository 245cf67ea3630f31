package unnamed;

/**
 * One error or warning logged to a call context: its message, optional details and cause.
 */
public class CallMessage {
  private final String message;
  private final String details;
  private final Throwable throwable;

  /**
   * Fields are set once; details and throwable may be null when a message has none.
   */
  public CallMessage(String message, String details, Throwable throwable) {
    this.message = message;
    this.details = details;
    this.throwable = throwable;
  }

  public String getMessage() {
    return message;
  }

  public String getDetails() {
    return details;
  }

  public Throwable getThrowable() {
    return throwable;
  }
}
