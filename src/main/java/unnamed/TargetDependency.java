package unnamed;

/**
 * A call of a target of another Ant script, made by the generated build between two phases.
 */
public interface TargetDependency {
  /**
   * The Ant script whose target is called.
   */
  FilePath getScriptFile();

  /**
   * The name of the target called in that script.
   */
  String getTargetName();
}
