package unnamed;

/**
 * Application-wide constants shared by the project constants.
 */
public interface AppConstants {
}
