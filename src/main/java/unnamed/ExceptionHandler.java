/*
 * Callback that receives a throwable in order to deal with it.
 */
package unnamed;

public interface ExceptionHandler {
    public void handle(Throwable throwable);
}
