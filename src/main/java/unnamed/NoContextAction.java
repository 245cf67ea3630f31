package unnamed;

/**
 * Marks an action that needs an active application frame when it is run without a component.
 */
public interface NoContextAction {
}
