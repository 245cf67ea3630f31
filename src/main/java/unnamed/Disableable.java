package unnamed;

/**
 * Implemented by objects that can be disabled in the build.
 */
public interface Disableable {
  /**
   * Key under which the disabled state is stored.
   */
  public static final String DISABLED_IN_BUILD_KEY = "DisabledInBuild";

  public boolean isDisabled();

  /**
   * Sets this object disabled/enabled
   */
  void setDisabled(boolean disabled);
}
