package unnamed;

/**
 * The logger the program's classes hold. Each level has a plain message form, a Throwable form
 * and a form with both; the assert forms report a failed condition at info level. Loggers are
 * made by the LoggerFactory, which gives every category a LazyLogger over a LoggerBackend.
 */
public abstract class LogFactory {
  public interface LoggerFactory {
    LogFactory createLogger(String category);
  }

  /**
   * One factory serves the whole program and is made when the class loads.
   */
  private static final LoggerFactory factory = new LoggerFactoryImpl();

  public static LogFactory getLogger(String category) {
    return factory.createLogger(category);
  }

  public static LogFactory getInstance(String category) {
    // The same as getLogger.
    return getLogger(category);
  }

  public abstract boolean isEnabled();

  public abstract void debug(String message);

  public abstract void debug(Throwable exception);

  /**
   * Takes a message and an exception together; debug(Throwable) takes no message.
   */
  public abstract void debugException(String message, Throwable exception);

  public abstract void info(String message);

  public abstract void info(Throwable exception);

  public abstract void infoException(String message, Throwable exception);

  public abstract void warn(String message);

  public abstract void warn(Throwable exception);

  public abstract void warnException(String message, Throwable exception);

  public abstract void error(String message);

  public abstract void error(Throwable exception);

  public abstract void errorException(String message, Throwable exception);

  public abstract boolean assertTrue(boolean condition, String message);

  public abstract boolean assertTrue(boolean condition);

  public abstract boolean assertEquals(Object value1, Object value2);
}
