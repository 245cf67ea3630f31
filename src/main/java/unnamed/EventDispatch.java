package unnamed;

/**
 * Dispatch under the name the bee trees use; EventDispatch.AwtRead is Dispatch.AwtRead.
 */
public interface EventDispatch extends Dispatch {
}
