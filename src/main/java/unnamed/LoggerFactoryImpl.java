package unnamed;

/**
 * Every category gets a LazyLogger.
 */
public class LoggerFactoryImpl implements Logger2.LoggerFactory
{
    public Logger2 createLogger(String category)
    {
        return new LazyLogger(category);
    }
}
