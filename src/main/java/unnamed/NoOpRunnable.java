/*
 * Runnable whose run does nothing; NO_OP is one shared instance.
 */
package unnamed;

public class NoOpRunnable implements Runnable {
    public static final Runnable NO_OP = new NoOpRunnable();
    public void run() {
    }
}
