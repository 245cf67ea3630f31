package unnamed;

/**
 * The workspace: per-user settings kept apart from the project file, such as each project's Ant
 * options and UI state.
 */
public interface ConfigOwner {
  /**
   * The workspace settings of the project, made on first use.
   */
  AntSettings createHost(BuildProject project);
}
