/*
 * Describes one reported error: its title, cause, raw and formatted message, time, source,
 * category, and whether it is dismissed or visible.
 */
package unnamed;

import java.util.Date;

public interface ErrorRecord {
	String getTitle();

	Throwable getException();

	String getRawMessage();

	String getMessage();

	boolean isDismissed();

	void setDismissed(boolean dismissed);

	boolean isVisible();

	Date getTimestamp();

	String getSource();

	void setSource(String source);

	String getCategory();
}
