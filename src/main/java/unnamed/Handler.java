/*
 * Visitor with callbacks for target and project settings; handleBuildTarget defaults to
 * handleMessage.
 */
package unnamed;

public interface Handler extends Visitor {

  void handleEvent(TargetSettings settings);

  void handleMessage(ProjectSettings settings);

  default void handleBuildTarget(ProjectSettings target) {
    handleMessage(target);
  }
}
