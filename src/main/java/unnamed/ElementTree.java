package unnamed;

/**
 * The ordered nodes of the build flow: the phases and the calls placed between them.
 */
public interface ElementTree {
  ModuleContext[] getNodes();

  /**
   * Position of the call among the ordered nodes of the flow.
   */
  int indexOf(AntCallElement call);

  /**
   * The phases before and after the call; either is null at the ends of the flow.
   */
  BuildPhase[] getNeighbours(AntCallElement call);
}
