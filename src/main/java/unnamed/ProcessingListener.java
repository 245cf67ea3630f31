package unnamed;

/** Performas various actions before or after ActionProcessor performs an action. */
public interface ProcessingListener
{
  /** Occurs before the specified action starts. */
  void beforeAction(ElementAction action);

  /** Occurs after the specified action finishes. */
  void afterAction(ElementAction action);
}
