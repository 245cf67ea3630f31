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

  /**
   * The JDK that runs the Ant build of the Run page, one for all projects; null for the JVM the
   * program runs on.
   */
  String getJdkHome(BuildProject project);

  /**
   * Takes no project, because one JDK home is shared by all projects, as getJdkHome describes.
   */
  void setJdkHome(String jdkHome);

  /** The JDK home as a path setting, for the Run page's field. */
  PathSetting getDefaultDir();

  /** Marks the workspace as changed or saved. */
  void setDirty(boolean dirty);
}
