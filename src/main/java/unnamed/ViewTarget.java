package unnamed;

/**
 * Another name some views use for ViewHandler.
 */
public interface ViewTarget extends ViewHandler {
}
