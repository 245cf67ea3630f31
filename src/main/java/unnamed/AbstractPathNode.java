package unnamed;

/**
 * Base of the build flow's nodes; FlowVisitor visitors reach them through visit.
 */
public abstract class AbstractPathNode extends ProjectItemBase implements PathIdentifiable {
  public String getPathID() {
    return null;
  }

  public ChildrenInfo getChildrenInfo() {
    return null;
  }

  public TrackablePath getTrackablePath() {
    return TrackablePath.of(this);
  }

  @Override
  public void accept(Visitor visitor, boolean deep) {
    // FlowVisitor visitors go to the FlowVisitor overload; any other visitor gets the base
    // traversal.
    if (visitor instanceof FlowVisitor) {
      accept((FlowVisitor) visitor, deep);
    } else {
      super.accept(visitor, deep);
    }
  }

  public void accept(FlowVisitor visitor, boolean deep) {
    visit(visitor, deep);
  }

  public void visit(FlowVisitor visitor, boolean deep) {
    // Hands this node to the visitor as a PathIdentifiable.
    visitor.visit((PathIdentifiable) this);
  }
}
