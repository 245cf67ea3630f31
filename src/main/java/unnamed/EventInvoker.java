package unnamed;

/**
 * Dispatch under the name the settings pages use; EventInvoker.AwtRead is Dispatch.AwtRead.
 */
public interface EventInvoker extends Dispatch {
}
