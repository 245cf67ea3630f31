package unnamed;

/**
 * Dispatch under the name the settings pages use; ElementDispatch.AwtRead is Dispatch.AwtRead.
 */
public interface ElementDispatch extends Dispatch {
}
