package unnamed;

/**
 * Another name some views use for ViewHandler.
 */
public interface NavigationHandler extends ViewHandler {
}
