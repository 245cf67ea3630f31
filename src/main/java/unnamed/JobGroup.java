package unnamed;

/**
 * Jobs that run together each time their group is due, until it is disposed.
 */
public interface JobGroup {
  /**
   * The job runs each time the group is due.
   */
  void add(Runnable job);

  /**
   * After this the group's jobs no longer run.
   */
  void dispose();
}
