package unnamed;

/**
 * ViewHandler under the name the target editor uses.
 */
public interface NavigationTarget extends ViewHandler {
}
