/*
 * Logger backend that prints messages to the standard streams. Warnings go to standard output and
 * every other level goes to standard error.
 */
package unnamed;

public class ConsoleLogger implements LoggerBackend {
  /**
   * Reports false, but the print methods below never consult it, so they print regardless.
   */
  public boolean isEnabled() {
    return false;
  }

  public void debug(String message) {
    System.err.println(message);
  }

  /**
   * Like the info and error variants, this prints the message line and then the stack trace on
   * standard error.
   */
  public void debugException(String message, Throwable exception) {
    System.err.println(message);
    exception.printStackTrace(System.err);
  }

  public void info(String message) {
    System.err.println(message);
  }

  public void infoException(String message, Throwable exception) {
    System.err.println(message);
    exception.printStackTrace(System.err);
  }

  public void warn(String message) {
    System.out.println(message);
  }

  public void warnException(String message, Throwable exception) {
    System.out.println(message);
  }

  public void error(String message) {
    System.err.println(message);
  }

  public void errorException(String message, Throwable exception) {
    System.err.println(message);
    exception.printStackTrace(System.err);
  }
}
