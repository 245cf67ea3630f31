/*
 * Logger that waits until the first call to choose its backend. getLogger builds a ConsoleLogger
 * in unit tests or a Log4jLogger for the stored name, then keeps it. Every logging method forwards
 * to that backend. Info-level reports and failed assertions go through infoException, which throws
 * a RuntimeException in unit tests instead of logging, so they fail the test.
 */
package unnamed;

public class LazyLogger extends LogFactory {
  private String loggerName;
  private LoggerBackend logger;

  public LazyLogger(String loggerName) {
    this.loggerName = loggerName;
  }

  /**
   * Synchronized so that concurrent first calls create only one backend; the local variable is
   * filled first so the field is only ever set to a finished logger.
   */
  private synchronized LoggerBackend getLogger() {
    if (logger == null) {
      LoggerBackend logger;
      try {
        logger = EnvironmentFlags.isUnitTest() ? new ConsoleLogger() : new Log4jLogger(loggerName);
      }
      catch (Exception e) {
        logger = new ConsoleLogger();
        logger.infoException("Cannot instantiate log4j logger", e);
      }
      this.logger = logger;
    }

    return logger;
  }

  @Override
  public boolean isEnabled() {
    return getLogger().isEnabled();
  }

  @Override
  public void debug(String message) {
    getLogger().debug(message);
  }

  @Override
  public void debug(Throwable exception) {
    getLogger().debugException("", exception);
  }

  @Override
  public void debugException(String message, Throwable exception) {
    getLogger().debug(message);
    getLogger().debugException("", exception);
  }


  @Override
  public void info(String message) {
    // The new Throwable gives a plain info message a stack trace.
    infoException(message, new Throwable(message));
  }

  @Override
  public void info(Throwable exception) {
    infoException("", exception);
  }

  @Override
  public void infoException(String message, Throwable exception) {
    if (EnvironmentFlags.isUnitTest()) throw new RuntimeException(message, exception);
    getLogger().infoException(message, exception);
  }


  @Override
  public void warn(String message) {
    getLogger().warn(message);
  }

  @Override
  public void warn(Throwable exception) {
    getLogger().warnException("", exception);
  }

  @Override
  public void warnException(String message, Throwable exception) {
    getLogger().warnException(message, exception);
  }


  @Override
  public void error(String message) {
    getLogger().error(message);
  }

  @Override
  public void error(Throwable exception) {
    getLogger().errorException("", exception);
  }

  @Override
  public void errorException(String message, Throwable exception) {
    getLogger().errorException(message, exception);
  }

  @Override
  public boolean assertTrue(boolean condition, String message) {
    if (!condition) {
      String message2 = "Assertion failed";
      // Example: message "size" gives "Assertion failed: size", and an empty message leaves just
      // "Assertion failed"; message must not be null.
      if (!message.equals("")) message2 += ": " + message;
      infoException(message2, new Throwable());
    }
    return condition;
  }

  @Override
  public boolean assertTrue(boolean condition) {
    return assertTrue(condition, "");
  }

  @Override
  public boolean assertEquals(Object value1, Object value2) {
    boolean condition = value1 == null ? value2 == null : value1.equals(value2);
    return assertTrue(condition, "Assertion failed: expected "+value1+", but was "+value2);
  }
}
