/*
 * Problem entry built from a log4j event. It keeps the raw message text, the event's throwable,
 * and a one-line display message taken from the event message or, failing that, from the
 * throwable.
 */
package unnamed;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Problem entry built from a log4j logging event
 *
 */
public class LogEventInfo extends TimestampedProblem {
    private static final String NO_MESSAGE = "No message";
    private String message = NO_MESSAGE;
    private String rawMessage;
    private Throwable throwable;

    public LogEventInfo(LoggingEvent event) {
        // Set before parse, because parse falls back to the throwable's message.
        throwable = event.getThrowableInformation() == null ? null : event.getThrowableInformation().getThrowable();
        parse(event);
    }

    private void parse(LoggingEvent event) {
        Object msg = event.getMessage();
        // A null event message becomes an empty raw message.
        rawMessage = msg != null ? msg.toString() : "";
        if (!ClassNames.isEmpty(rawMessage)) {
            message = firstLine(rawMessage);
        }
        // Falls back to the throwable when no usable message was found; for example, a null
        // message with exception text "boom\nmore" gives "boom".
        if ((ClassNames.isEmpty(message) || message.equals(NO_MESSAGE)) && throwable != null) {
            message = firstLine(throwable.getMessage() != null ? throwable.getMessage() : NO_MESSAGE);
        }
    }

    private String firstLine(String msg) {
        // The text is cut only when the newline is past index 0, so text that starts with a
        // newline is returned whole.
        int pos = msg.indexOf('\n');
        if (pos > 0) msg = msg.substring(0, pos);
        return msg;
    }

    public Throwable getException() {
        return throwable;
    }

    public String getMessage() {
        return message;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getTitle() {
        // The title comes from the throwable's class, so entries without a throwable pass null
        // here.
        return ClassNames.getShortClassName(getException());
    }
}
