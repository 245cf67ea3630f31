/*
 * Sends an exception with a user comment to an issue tracker and returns a link to the created
 * issue. It also offers helpers that fingerprint a stack trace, build the comment text and find a
 * parent frame. Failures are logged and turned into a null or empty result rather than thrown.
 */
package unnamed;

import java.awt.Frame;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class ErrorReporter {
    private static final LogFactory LOG = LogFactory.getLogger(
            "#com.weldenex.log.reporter.Reporter");

    /**
     * Returns the configured base URL plus "/browse/" plus the id the server assigns, or null when
     * any step throws, so callers must handle null.
     */
    public static String submitReport(Throwable throwable, String comment) {
        ReportServerConfig manager = ReportServerConfig.getInstance();

        try {
            // the tracker client posts to the configured base url
            JiraExceptionReporter reporter = new JiraExceptionReporter(manager.getUrl());

            // this is how we get info out of the captured exception
            LogEventInfo ei = new LogEventInfo(new LoggingEvent(null,
                        Logger.getInstance("ExceptionReporter"), null,
                        throwable.getMessage(), throwable));

            Credentials rep = new Credentials("reporter.user", "PASSWORD_PLACEHOLDER");

            // this is the backpack of data that will fly to the server
            IssueReport msg = new IssueReport(ei, comment,
                    null);

            // login returns the report that carries the assigned id, and the id is read from this
            // returned object, not from the one built above.
            msg = reporter.login(rep, msg);

            return manager.getUrl() + "/browse/" + msg.getId();
        } catch (Exception e) {
            LOG.error(e);

            return null;
        }
    }

    /**
     * Returns a hash of the stack trace text rather than sending anything, so the same trace
     * always gives the same string.
     */
    public static String submitStackTrace(Throwable throwable) {
        try {
            return hashText(ClassNames.getStackTrace(throwable) + "",
                "stack-trace");
        } catch (NoSuchAlgorithmException e) {
            LOG.error(e);

            // An empty string stands for "no hash" when MD5 is unavailable.
            return "";
        }
    }

    private static String hashText(String fileName, String prefix)
        throws NoSuchAlgorithmException {
        // The digest covers the text followed by the prefix bytes, because update feeds the text
        // and digest appends the prefix; both use the platform default charset.
        MessageDigest digester = MessageDigest.getInstance("MD5");
        digester.update(fileName.getBytes());

        byte[] bytes = digester.digest(prefix.getBytes());

        // The 16 digest bytes are read as a signed number, so the sign is dropped and leading zero
        // digits vanish in hex, giving up to 32 characters.
        BigInteger hash = new BigInteger(bytes);

        return hash.abs().abs().toString(16);
    }

    public static String buildComment(String stackTrace, String userComment,
        String message, String eMail) {
        StringBuffer buf = new StringBuffer();
        buf.append("User comment:\n");
        buf.append("-------------------\n");
        // The user comment is always added, and a null one appends "null".
        buf.append(userComment);

        // The message and trace sections appear only when non-empty. For example, comment "crash",
        // an empty message and trace "x" give "User comment:", a dash line, "crash", a blank line,
        // "Reported stack trace:", dashes and then "x".
        if (!ClassNames.isEmpty(message)) {
            buf.append("\n\nMessage:\n");
            buf.append("-------------------\n");
            buf.append(message);
        }

        if (!ClassNames.isEmpty(stackTrace)) {
            buf.append("\n\nReported stack trace:\n");
            buf.append("----------------------\n");
            buf.append(stackTrace);
        }

        return buf.toString();
    }

    /**
     * Any exception while resolving the active frame, including a null anywhere along the chain,
     * falls back to Swing's shared root frame.
     */
    public static Frame getMainFrame() {
        try {
            return DispatchContext.current().getActiveFrame().getJFrame();
        } catch (Exception ignored) {
            // the main frame may be unavailable, so fall back to the
            // frame provided by Swing itself
            return JOptionPane.getRootFrame();
        }
    }
}
