/*
 * Lists the three states a visited node can be in. The constructor is private, so these instances
 * are the only ones and can be compared by identity.
 */
package unnamed;

public final class VisitState {
  public static final VisitState BLANK = new VisitState("BLANK");
  public static final VisitState DISCOVERED = new VisitState("DISCOVERED");
  public static final VisitState PROCESSED = new VisitState("PROCESSED");

  private final String label;
  private VisitState(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    // Returns the label, e.g. "DISCOVERED", for logging and debugging.
    return label;
  }
}
