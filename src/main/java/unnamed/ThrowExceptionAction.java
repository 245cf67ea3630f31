/*
 * Action whose perform always throws a RuntimeException with the current time in milliseconds in
 * the message, so successive throws differ.
 */
package unnamed;

public class ThrowExceptionAction extends ActionBase.Default {
    public ThrowExceptionAction() {
        super("Throw Test Exception");
    }

    public void perform(FrameContext context) {
        throw new RuntimeException("Text exception " + System.currentTimeMillis());
    }
}
