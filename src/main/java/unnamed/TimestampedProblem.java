/*
 * Base for error records that keeps a dismissed flag, a source string and its creation time. A
 * record counts as visible only after a source has been set.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public abstract class TimestampedProblem implements ErrorRecord {

  private boolean dismissed;
  private String source;
  /**
   * Captured once at construction from the default Calendar. getTimestamp returns this same Date
   * object, so changing it changes the stored time.
   */
  private final Date date = Calendar.getInstance().getTime();

  public boolean isDismissed() {
    return dismissed;
  }

  public void setDismissed(boolean dismissed) {
    this.dismissed = dismissed;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String s) {
    this.source = s;
  }

  /**
   * With an exception, the category comes from its stack trace; otherwise the raw message is used.
   */
  public String getCategory() {
    Throwable baseException = getException();
    if (baseException != null) {
      return ErrorReporter.submitStackTrace( baseException );
    }
    else {
      return getRawMessage();
    }
  }

  public boolean isVisible() {
    // A record is visible exactly when setSource has been given a non-null value.
    return getSource() != null;
  }

  public Date getTimestamp() {
    return date;
  }
}
