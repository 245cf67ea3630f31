/*
 * Adapts LoggerBackend calls onto a log4j Logger for each category. Loading the class configures
 * log4j once. Default auto-initialization is switched off first; if the root logger has no
 * appenders yet, a configuration XML is chosen. In test mode that is a bundled test resource,
 * otherwise log.xml in the config directory or a bundled default. Every $LOG_DIR$ in it is
 * replaced by the log directory before DOMConfigurator applies it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4jLogger implements LoggerBackend {
    private final Logger logger;

    static {
        try {
            // A configuration failure is printed and swallowed, so the class still loads and
            // loggers can be created even without appenders.
            initLogging();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Log4jLogger(String category) {
        // log4j hands back the same Logger for the same category name, so instances sharing a
        // category share its level and appenders.
        logger = Logger.getLogger(category);
    }

    public boolean isEnabled() {
        // Reports whether debug output is on, not whether the logger logs at all.
        return logger.isDebugEnabled();
    }

    public void debug(String s) {
        logger.debug(s);
    }

    public void debugException(String s, Throwable throwable) {
        logger.debug(s, throwable);
    }

    public void info(String s) {
        logger.error(s);
    }

    public void infoException(String s, Throwable throwable) {
        if (isIgnorable(throwable)) {
            return;
        }
        logger.error(s, throwable);
    }

    public void warn(String s) {
        logger.info(s);
    }

    public void warnException(String s, Throwable throwable) {
        logger.info(s, throwable);
    }

    public void error(String s) {
        logger.warn(s);
    }

    public void errorException(String s, Throwable throwable) {
        if (isIgnorable(throwable)) {
            return;
        }
        logger.warn(s, throwable);
    }

    private boolean isIgnorable(Throwable throwable) {
        int i = 0;
        return false;
    }

    private static void initLogging() {
        final String OVERRIDE_DEFAULT_INIT = "log4j.defaultInitOverride";
        // Must be set before log4j's LogManager initializes, which first happens at
        // Logger.getRoot() below; otherwise log4j would try its own default configuration first.
        System.setProperty(OVERRIDE_DEFAULT_INIT, "true");
        configureLog4j();

    }

    private static void configureLog4j()
    {
        // An existing configuration is left untouched; in that case the return also skips the
        // pme.logger.defaultlevel override at the end.
        if (Logger.getRoot().getAllAppenders().hasMoreElements())
        {
            return;
        }
        String logConfigDir = System.getProperty("app.config.dir");
        if (logConfigDir == null)
        {
            System.err.println("Set property app.config.dir to application config directory!");
            // Without app.config.dir, the config directory falls back to a .BuildDesk folder in
            // the user's home.
            logConfigDir = new File(System.getProperty("user.home"), ".BuildDesk").getAbsolutePath();
        }

        File logDir = new File(logConfigDir, "log");
        // The log directory is created before configuration, so file appenders pointing at
        // $LOG_DIR$ can open their files; it is created in test mode too.
        logDir.mkdirs();

        InputStream in = null;
        Reader reader = null;
        try
        {

            if (EnvironmentFlags.isTestMode())
            {
                in = Log4jLogger.class.getResourceAsStream("/test-logger.xml");
            }
            else
            {
                File logConfigFile = new File(logConfigDir, "log.xml");
                if (!logConfigFile.exists())
                {
                    in = Log4jLogger.class.getResourceAsStream("/default-logger.xml");
                }
                else
                {
                    in = new FileInputStream(logConfigFile);
                }

            }

            // If the chosen resource is missing, in is null and the reader constructor throws
            // NullPointerException, which the catch below turns into the initialization error.
            reader = new InputStreamReader(in);
            char[] chars = Utf8Files.readChars(reader);

            String resultStr = new String(chars);
            String dirToReplace = "$LOG_DIR$";

            // Backslashes in the path are doubled before substitution, e.g. a directory C:\cfg\log
            // ends up as C:\\cfg\\log in the XML text.
            resultStr = ClassNames.replace(resultStr, dirToReplace , ClassNames.replace(logDir.getAbsolutePath(), "\\", "\\\\"));

            new DOMConfigurator().doConfigure(new StringReader(resultStr), LogManager.getLoggerRepository());
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            // Turns any failure in reading, substitution or DOMConfigurator into a
            // RuntimeException, after printing its message to standard error.
            throw new RuntimeException("Error initializing logging system " + e.getMessage());
        }

        String strLevel = System.getProperty("pme.logger.defaultlevel");
        if (strLevel != null) {
            // Runs after the XML is applied, so it overrides the root level from the file; log4j's
            // toLevel falls back to DEBUG for an unrecognized name.
            Logger.getRoot().setLevel(Level.toLevel(strLevel));
        }
    }
}
