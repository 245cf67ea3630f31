package unnamed;

/**
 * A bug, feature request or error report on its way to the issue tracker; after sending it holds
 * the key of the issue created for it.
 */
public class IssueReport {
  private final String summary;
  private final String description;
  private final String email;
  private String id;

  /**
   * A given email is added to the end of the description, so the tracker knows whom to contact.
   */
  public IssueReport(String summary, String description, String email) {
    this.summary = summary;
    // With an email, "Crash" becomes "Crash", a blank line, then the "Reporter email:" line, while
    // getEmail still returns the email alone.
    this.description = ClassNames.isEmpty(email) ? description : description + "\n\nReporter email: " + email;
    this.email = email;
  }

  /**
   * An error report: the error's first line is the summary; the description holds the user's
   * comment, the whole message and the stack trace.
   */
  public IssueReport(ErrorRecord error, String comment, String email) {
    this(error.getMessage(), ErrorReporter.buildComment(
        error.getException() == null ? null : ClassNames.getStackTrace(error.getException()),
        comment, error.getRawMessage(), email), email);
  }

  public String getSummary() {
    return summary;
  }

  public String getDescription() {
    return description;
  }

  public String getEmail() {
    return email;
  }

  public String getId() {
    return id;
  }

  /**
   * The id stays null until it is set after sending.
   */
  public void setId(String id) {
    this.id = id;
  }
}
