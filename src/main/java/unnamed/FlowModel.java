package unnamed;

/**
 * The build flow of a project, stored as its "flow" section.
 */
public interface FlowModel extends ElementTree, XmlPersistable, TrackableNode {
  ModuleContext[] getElements();

  /**
   * The calls placed after the first phase and before the second; a null phase stands for the
   * start or the end of the flow.
   */
  TargetDependency[] getDependencies(String fromPhase, String toPhase);

  void addCall(AntCallElement call, int index);

  /** Adds the call at the index and tells where it went. */
  default int insert(AntCallElement call, int index) {
    addCall(call, index);
    // The position is read back through indexOf rather than taken from the requested index.
    return indexOf(call);
  }

  void removeCall(AntCallElement call);
}
