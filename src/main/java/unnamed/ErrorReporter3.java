/*
 * Callback that reports an error message together with its throwable.
 */
package unnamed;

public interface ErrorReporter3
{
    public void reportError(String msg, Throwable t);
}
