/*
 * Callback that carries out an action against a frame context.
 */
package unnamed;

public interface ActionCallback {
    void perform(FrameContext ctx);
}
