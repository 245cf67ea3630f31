/*
 * A project item that routes visitors by type. FlyVisitors and TreeVisitors receive the node
 * itself, other visitors fall through to the inherited accept, and getFly finds the enclosing
 * FlyModel.
 */
package unnamed;

abstract public class FlyChild extends ProjectItemBase implements FlyProvider {
  public void accept(FlyVisitor visitor, boolean recursive) {
    visitor.visit(this);
  }

  public void accept(TreeVisitor visitor, boolean recursive) {
    visitor.visit((ModelElement) this);
  }

  @Override
  public final void accept(Visitor visitor, boolean recursive) {
    // FlyVisitor is tested first, so a visitor implementing both interfaces takes the FlyVisitor
    // path; neither typed overload descends into children.
    if (visitor instanceof FlyVisitor) {
      accept((FlyVisitor)visitor, recursive);
    } else if (visitor instanceof TreeVisitor) {
      accept((TreeVisitor) visitor, recursive);
    } else {
      super.accept(visitor, recursive);
    }
  }

  /**
   * Nearest FlyModel ancestor; the true flag is passed straight to getParentOfType.
   */
  public final FlyModel getFly() {
    return (FlyModel)getParentOfType(FlyModel.class, true);
  }
}
