/*
 * Hands out a new LazyLogger for the category on every call.
 */
package unnamed;

public class LoggerFactoryImpl implements LogFactory.LoggerFactory
{
    public LogFactory createLogger(String category)
    {
        return new LazyLogger(category);
    }
}
