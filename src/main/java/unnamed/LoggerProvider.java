/*
 * Supplies the ProjectWindow that callers use as their logger.
 */
package unnamed;

public interface LoggerProvider {
    ProjectWindow getLogger();
}
