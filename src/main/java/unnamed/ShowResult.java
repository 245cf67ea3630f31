package unnamed;

/**
 * Another name some views use for ViewHandler.
 */
public interface ShowResult extends ViewHandler {
}
