/*
 * Logging sink with four levels (debug, info, warn and error), each with a plain message form and
 * a form that also takes a Throwable, plus an isEnabled query.
 */
package unnamed;

public interface LoggerBackend {
    public boolean isEnabled();

    public void debug(java.lang.String message);

    public void debugException(java.lang.String message, Throwable t);

    public void info(java.lang.String message);

    public void infoException(java.lang.String message, Throwable t);

    public void warn(java.lang.String message);

    public void warnException(java.lang.String message, Throwable t);

    public void error(java.lang.String message);

    public void errorException(java.lang.String message, Throwable t);
}
