package unnamed;

/**
 * Callback run with the frame context it is invoked in.
 */
public interface ContextAction2 {
    void perform(FrameContext ctx);
}
